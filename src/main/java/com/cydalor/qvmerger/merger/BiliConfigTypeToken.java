/*
 * Gson type token that gives BiliCacheFactory the BilibiliConfig type for parsing entry.json.
 */
package com.cydalor.qvmerger.merger;

import com.google.gson.reflect.TypeToken;
import com.cydalor.qvmerger.merger.data.BilibiliConfig;

final class BiliConfigTypeToken extends TypeToken<BilibiliConfig> {
	BiliConfigTypeToken(BiliCacheFactory factory) {
		super();
	}
}
