/*
 * Copies one item's keyword to the system clipboard when its copy view is tapped, then shows a
 * long toast confirming the copy. The clipboard service is fetched on the first click and cached
 * on the owning adapter, so every listener created by that adapter shares one manager.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.business.common.to.JsonTO;

final class CopyClickListener implements View.OnClickListener
{

	private final JsonTO item;
	
	final GiftCodeAdapter adapter;

	CopyClickListener(GiftCodeAdapter adapter, JsonTO item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v)
	{
		if (adapter.clipboardManager == null)
		{
			adapter.clipboardManager = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		
		ClipData clip = ClipData.newPlainText("simple text", item.getKeyword());

		adapter.clipboardManager.setPrimaryClip(clip);
		
		ToastUtil.showLongToastRes(adapter.context, R.string.prompt_copied);
	}
	
}
