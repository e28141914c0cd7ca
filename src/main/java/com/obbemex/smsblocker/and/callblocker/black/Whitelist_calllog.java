package com.obbemex.smsblocker.and.callblocker.black;

/**
 * The call-log picker of the whitelist: Whitelist_Activity stores "ListType" as WhiteList before it
 * opens this, so the rows go to the whitelist and Cancel and Back return to Whitelist_Activity.
 */
public class Whitelist_calllog extends Blocklist_call_Log {
}
