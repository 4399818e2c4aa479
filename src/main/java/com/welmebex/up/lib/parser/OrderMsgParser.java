/*
 * Parses an order reply into an OrderMessage. It keeps the status text and sets flag when md5info
 * equals the signature held in Constant.md5Info.
 */
package com.welmebex.up.lib.parser;

import android.util.Xml;

import com.welmebex.up.lib.domain.OrderMessage;
import com.welmebex.up.lib.utils.Constant;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 &lt;order&gt;&lt;status/&gt;&lt;statusdesc/&gt;&lt;md5info/&gt;&lt;/order&gt;，
 * md5info 与 Constant.md5Info 相同时 flag 为 true
 */
public class OrderMsgParser
{
	public static OrderMessage parser(InputStream in, String charset) throws Exception {
		OrderMessage message = new OrderMessage();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, charset);
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if ("status".equals(parser.getName())) {
				message.setStatus(parser.nextText());
			} else if ("md5info".equals(parser.getName())) {
				// statusdesc is skipped without being stored. If Constant.md5Info is null or
				// differs in any character, flag becomes false, and it also stays false when no
				// md5info tag arrives.
				message.setFlag(parser.nextText().equals(Constant.md5Info));
			}
		}
		return message;
	}
}
