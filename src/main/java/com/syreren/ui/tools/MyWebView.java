package com.syreren.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syreren.model.dyncontent.DynamicWeb;
import com.syreren.ui.utils.RelationSizeUtils;

/**
 * A web page inside a dynamic page: it shows the model's URL, keeps followed links in the view,
 * and takes the model's size (a fraction of the page up to 1, pixels above).
 */
public class MyWebView extends WebView implements CustomView<DynamicWeb> {

	private DynamicWeb dataModel;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDataModel(DynamicWeb model) {
		dataModel = model;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setBuiltInZoomControls(true);
		setWebViewClient(new WebViewClient());
		if (model.getUrl() != null) {
			loadUrl(model.getUrl());
		}
	}

	@Override
	public DynamicWeb getDataModel() {
		return dataModel;
	}

	/**
	 * A model size of 0 fills the page in that direction.
	 */
	@Override
	public void resize(int maxWidth, int maxHeight) {
		RelationSizeUtils sizeUtils = new RelationSizeUtils(maxWidth, maxHeight);
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		lp.width = dataModel.getWidth() > 0
				? sizeUtils.getAbsoluteSize(dataModel.getWidth(), RelationSizeUtils.Orientation.HORIZONTAL)
				: ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = dataModel.getHeight() > 0
				? sizeUtils.getAbsoluteSize(dataModel.getHeight(), RelationSizeUtils.Orientation.VERTICAL)
				: maxHeight;
		setLayoutParams(lp);
	}
}
