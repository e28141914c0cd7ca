package com.obbemex.smsblocker.and.callblocker.black;

/**
 * The contact picker of the whitelist: Whitelist_Activity stores "ListType" as WhiteList before it
 * opens this, so the rows go to the whitelist and Cancel and Back return to Whitelist_Activity.
 */
public class White_Contactlist extends Block_contactlistactivity {
}
