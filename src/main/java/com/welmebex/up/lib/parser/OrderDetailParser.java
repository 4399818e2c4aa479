/*
 * Streams an XML reply through Android's pull parser and fills a new Fsmessage from the clientkey
 * and datamodel elements, ignoring every other tag.
 */
package com.welmebex.up.lib.parser;

import android.util.Xml;

import com.welmebex.up.lib.domain.Fsmessage;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 &lt;fsmessage&gt;&lt;clientkey/&gt;&lt;datamodel/&gt;&lt;/fsmessage&gt;
 */
public class OrderDetailParser
{
	public static Fsmessage parFir(InputStream in, String charset) throws Exception {
		Fsmessage message = new Fsmessage();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, charset);
		// Tags match by exact name at any depth. A repeated tag overwrites the earlier value, and
		// a missing one leaves the field null.
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if ("clientkey".equals(parser.getName())) {
				message.setClientKey(parser.nextText());
			} else if ("datamodel".equals(parser.getName())) {
				message.setDataModel(parser.nextText());
			}
		}
		return message;
	}
}
