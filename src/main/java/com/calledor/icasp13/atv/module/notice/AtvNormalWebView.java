package com.calledor.icasp13.atv.module.notice;

import com.calledor.icasp13.atv.AtvWebView;

/** Shows the page of the extra link_url (the speaker page opens PDFs here). */
public class AtvNormalWebView extends AtvWebView {
}
