/*
 * Parses an orderpush reply with the pull parser, copying status, statusdesc and bankrefnumber
 * into a new OrderPushMessage and ignoring any other element.
 */
package com.welmebex.up.lib.parser;

import android.util.Xml;

import com.welmebex.up.lib.domain.OrderPushMessage;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 &lt;orderpush&gt;&lt;status/&gt;&lt;statusdesc/&gt;&lt;bankrefnumber/&gt;&lt;/orderpush&gt;
 */
public class OrderPushParser
{
	public static OrderPushMessage parser(InputStream in, String charset) throws Exception {
		OrderPushMessage message = new OrderPushMessage();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, charset);
		// Only start tags are examined. A repeated element overwrites the earlier value, and
		// elements missing from the reply leave their fields null, so callers check status before
		// reading the other two.
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if ("status".equals(parser.getName())) {
				message.setStatus(parser.nextText());
			} else if ("statusdesc".equals(parser.getName())) {
				message.setStatusdesc(parser.nextText());
			} else if ("bankrefnumber".equals(parser.getName())) {
				message.setBankrefnumber(parser.nextText());
			}
		}
		return message;
	}
}
