/*
 * Checks that a ChannelInfoConfigReader built with no arguments reads the channel, the pay channel
 * id and the recommender id from its config files.
 */
package com.uc108.mobile.channelsdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChannelInfoConfigReaderTest {

	@Test
	public void answersChannelPayChannelAndRecommenderFromItsFiles() {
		ChannelInfoConfigReader reader = new ChannelInfoConfigReader();
		assertEquals("tcy_test", reader.getUmengChannel());
		assertEquals("6", reader.getPayChannelId());
		assertEquals("100001", reader.getRecommanderId());
	}
}
