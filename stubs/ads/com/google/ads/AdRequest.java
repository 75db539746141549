// Stand-in for the ad SDK: a request for an ad, with its keywords.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public enum ErrorCode {}

	final Set<String> keywords = new HashSet<String>();

	public void addKeyword(String k) {
		keywords.add(k);
	}
}
