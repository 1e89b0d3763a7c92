// Stand-in for the YiJiFen SDK's callback (obfuscated name).
// A(flag, recode, msg) answers a consume (flag 2, recode 0 = done); a(flag, points, score, msg)
// answers a score query (flag 1).
package com.qiang.escore.sdk.widget;

public interface c {
	void a(int flag, int recode, String msg);

	void a(int flag, int points, int score, String msg);
}
