package com.obbemex.smsblocker.and.callblocker.black;

/**
 * The message picker of the whitelist: Whitelist_Activity stores "ListType" as WhiteList before it
 * opens this, so the rows go to the whitelist and Cancel and Back return to Whitelist_Activity.
 */
public class White_Messagelist extends Block_msgListactivity {
}
