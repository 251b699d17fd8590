/*
 * Reads an XML result string with a pull parser and fills the public float fields from attributes
 * of each read_chapter start tag. Each attribute is quartered and rounded to two decimals, and
 * total_score is then recomputed as the sum of the four parts.
 */
package com.gartatro.winlangread.xml;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class MyXmlResultParser {

	public float fluency_score;

	public float tone_score;

	public float integrity_score;

	public float phone_score;

	public float total_score;

	public void parse(String result) {
		if (TextUtils.isEmpty(result)){
			return;
		}
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new ByteArrayInputStream(result.getBytes()),
					"utf-8");
			int eventType = xmlPullParser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tag = xmlPullParser.getName();
						if ("read_chapter".equals(tag)) {
							float fl = getFloat(xmlPullParser, "fluency_score");
							// A zero or a missing attribute leaves the field's earlier value, so
							// values from an earlier read_chapter tag or parse call survive.
							if (fl != 0.0f) {
								fluency_score = fl;
							}
							fl = getFloat(xmlPullParser, "tone_score");
							if (fl != 0.0f) {
								tone_score = fl;
							}
							fl = getFloat(xmlPullParser, "integrity_score");
							if (fl != 0.0f) {
								integrity_score = fl;
							}
							fl = getFloat(xmlPullParser, "phone_score");
							if (fl != 0.0f) {
								phone_score = fl;
							}
							// Recomputed after every read_chapter tag from the current four
							// fields.
							total_score = fluency_score + tone_score
									+ integrity_score + phone_score;
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// malformed results are ignored
		}
	}

	/**
	 * Example: "85.5" becomes 21.375, then 2138 after rounding, then 21.38; a missing attribute
	 * gives 0.
	 */
	private float getFloat(XmlPullParser xmlPullParser, String name) {
		String value = xmlPullParser.getAttributeValue(null, name);
		if (value == null) {
			return 0.0f;
		}
		// quarter of the raw score, rounded to two decimals
		return (float) Math.round((Float.parseFloat(value)/4)*100) / 100;
	}
}
