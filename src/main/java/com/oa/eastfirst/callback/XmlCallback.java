/*
 * XML callback with three hooks: one at start, one receiving the parsed XmlDom, and one at finish.
 */
package com.oa.eastfirst.callback;

import com.androidquery.util.XmlDom;

public interface XmlCallback {
	public void onStart();

	public void onParsed(XmlDom xml);

	public void onFinish();
}
