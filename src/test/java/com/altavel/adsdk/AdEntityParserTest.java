/*
 * Checks AdEntityParser on a full answer from the banner fixture and on broken or empty answers.
 * Each field must land in AdEntity, with the tracking lists kept in order. The broken cases must
 * give an entity with no ad id instead of throwing.
 */
package com.altavel.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEntityParserTest {
	@Test
	public void parsesAWholeAnswer() throws Exception {
		AdEntity ad = (AdEntity) new AdEntityParser().parse(new String(Files.readAllBytes(Paths.get("stubs/ads/banner/2.json")), "UTF-8"));
		assertEquals(0, ad.res);
		assertEquals("b2", ad.adId);
		assertEquals(2, ad.adType);
		assertEquals("com.example.demo", ad.packageName);
		// The fixture has no image URL, so it comes back as an empty string, not null.
		assertEquals("", ad.imgUrl);
		assertEquals(Arrays.asList("http://api.adservice.example:13777/track/imp/b2"), ad.impUrls);
		assertEquals(Arrays.asList("http://api.adservice.example:13777/track/click/b2"), ad.clickUrls);
		assertEquals(Arrays.asList("http://api.adservice.example:13777/track/downstart/b2"), ad.downStartUrls);
		assertEquals(Arrays.asList("http://api.adservice.example:13777/track/downsucc/b2"), ad.downSuccUrls);
		assertEquals(Arrays.asList("http://api.adservice.example:13777/track/installstart/b2"), ad.installStartUrls);
	}

	@Test
	public void aBrokenAnswerGivesNoAd() {
		// Truncated JSON still gives an entity, with the ad id left null.
		AdEntity ad = (AdEntity) new AdEntityParser().parse("{\"res\":0,\"ad\":{\"adid\":");
		assertNull(ad.adId);
		// A non-zero res keeps its message and yields no ad.
		ad = (AdEntity) new AdEntityParser().parse("{\"res\":1,\"msg\":\"no ad\"}");
		assertEquals(1, ad.res);
		assertEquals("no ad", ad.msg);
		assertNull(ad.adId);
	}
}
