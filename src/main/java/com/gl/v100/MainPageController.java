/*
 * Implemented by KC2011, which reopens KcMoreActivity on resume while the state is true.
 */
package com.gl.v100;

/** The main page, told by the pages it opens whether to open them again */
public interface MainPageController {

	void setState(boolean state);
}
