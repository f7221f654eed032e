package com.evrivex.manga.view.business.module.download.to;

import com.evrivex.manga.view.business.base.to.BaseTO;

/**
 * A book built from its downloaded chapter rows (DownloadBookDao); not stored itself.
 */
public class DownloadBookTo extends BaseTO {

	private static final long serialVersionUID = 1L;
}
