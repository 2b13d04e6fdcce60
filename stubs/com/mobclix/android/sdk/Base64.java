// Stand-in for the Mobclix ad SDK's Base64 helper, which is not part of this project: it hands on
// to Android's.
package com.mobclix.android.sdk;

final class Base64 {
	static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
