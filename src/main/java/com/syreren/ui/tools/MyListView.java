/*
 * Lists the items of a DynamicPageList in rows built from one of four layout resources chosen by
 * the model's layout name, and opens the linked page when a row is tapped. setDataModel creates
 * the inner ListAdapter, which reads the model while being built and also serves as the click
 * listener. getView stores each row's page UUID as the view tag, and onItemClick reads it back to
 * start DynamicPageActivity. Rows alternate between two translucent white backgrounds.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicImage;
import com.syreren.model.dyncontent.DynamicListContent;
import com.syreren.model.dyncontent.DynamicPageList;
import com.syreren.model.dyncontent.DynamicParagraph;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.utils.RelationSizeUtils;

import java.util.List;

public class MyListView extends ListView implements CustomView<DynamicPageList> {

	private DynamicPageList dynModel;
	
	public MyListView(Context context) {
		super(context);
	}
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setDataModel(DynamicPageList dataModel) {
		dynModel = dataModel;
		
		// A transparent cache hint keeps scrolling from painting a solid colour behind the
		// translucent rows.
		setCacheColorHint(Color.TRANSPARENT);
		
		// The model must be assigned first because the adapter's constructor reads its items and
		// layout name.
		ListAdapter adapter =  new ListAdapter();
		this.setAdapter(adapter);
		this.setOnItemClickListener(adapter);
	}

	@Override
	public DynamicPageList getDataModel() {
		return dynModel;
	}
	
	@Override
	public void resize(int maxWidth, int maxHeight) {
		// The parent must be a LinearLayout; the given maximums do not change the result, as the
		// list fills its parent with weight 1.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getLayoutParams();
		RelationSizeUtils sizeUtils = new RelationSizeUtils(maxWidth, maxHeight);
		
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		lp.weight = 1;
		
		setLayoutParams(lp);
	}
	
	class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		
		private List<DynamicListContent> content;
		/**
		 * Layout resource shared by every row, or 0 when the model's layout name is not
		 * recognised.
		 */
		private int layoutId;
		
		public ListAdapter() {
			content = dynModel.getItems();
			layoutId = getLayoutId(dynModel.getLayout());
		}
		
		@Override
		public int getCount() {
			return content.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			
			// Recycled rows are reused; with no known layout an empty LinearLayout is made, which
			// setContent leaves empty.
			if (contentView == null) {
				contentView = (layoutId != 0) ? View.inflate(MyListView.this.getContext(), layoutId, null)
						: new LinearLayout(MyListView.this.getContext());
			}
			
			DynamicListContent currentItem = content.get(position);
			// The tag carries the page UUID that onItemClick uses to open the page.
			contentView.setTag(currentItem.getPageUuid());
			setContent((ViewGroup)contentView, currentItem);			
			
			contentView.setBackgroundColor(getItemBackground(position));
			
			return contentView;
		}
		
		/**
		 * Maps the four supported layout names to row resources and returns 0 for anything else;
		 * the name must not be null.
		 */
		private int getLayoutId(String layout) {
			int id = 0;
			if (layout.equals("Layout.1.Paragraph.Over.2.Paragraphs")) {
				id = R.layout.dynamic_list_item_3;
			} else if (layout.equals("Layout.1.Image.3.Paragraphs")) {
				id = R.layout.dynamic_list_item_2;
			} else if (layout.equals("Layout.1.Image.2.Paragraphs")) {
				id = R.layout.dynamic_list_item_1;
			} else if (layout.equals("Layout.1.Paragraph.Over.1.Paragraph")) {
				id = R.layout.dynamic_list_item_4;
			}
			
			return id;
		}
		
		private int getItemBackground(int position) {
			// Even positions get alpha 200 and odd ones 160, so row 0 is more opaque than row 1.
			return (position % 2 == 0) ? Color.argb(200, 255, 255, 255) : Color.argb(160, 255, 255, 255);
		}
		
		/**
		 * Fills the row's views by element index, so each layout needs enough elements: exactly 3
		 * for item_1 (with any other count nothing is set), at least 4 for item_2, 3 for item_3
		 * and 2 for item_4. An element that is not a paragraph leaves its text view as it was.
		 */
		private void setContent(ViewGroup contentView, DynamicListContent item) {
			List<DynamicElement> elements = item.getElements();
			
			if (layoutId == R.layout.dynamic_list_item_1) {
				if (elements.size() == 3) {
					ImageView imageView = (ImageView)contentView.findViewById(R.id.image_item);
					TextView textView1 = (TextView)contentView.findViewById(R.id.text_1);
					TextView textView2 = (TextView)contentView.findViewById(R.id.text_2);
					
					// Image source order: a thumbnail URL longer than 4 characters, then the first
					// element if it is an image, otherwise the image is cleared.
					if (item.getThumbnailUrl().length() > 4) {
						// The URL and the target view are handed to the application's shared image
						// loader.
						TC2Application.imageLoader.push(item.getThumbnailUrl(), imageView);
					} else if (elements.get(0) instanceof DynamicImage){
						TC2Application.imageLoader.push(((DynamicImage)elements.get(0)).getImageUrl(), imageView);
					} else {
						imageView.setImageDrawable(null);
					}
					
					if (elements.get(1) instanceof DynamicParagraph) {
						DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(1);
						textView1.setText(paragraphModel.getText());
					}
					
					if (elements.get(2) instanceof DynamicParagraph) {
						DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(2);
						textView2.setText(paragraphModel.getText());
					}
				}
			} else if (layoutId == R.layout.dynamic_list_item_2){
				ImageView imageView = (ImageView)contentView.findViewById(R.id.image_item);
				TextView textView1 = (TextView)contentView.findViewById(R.id.text_1);
				TextView textView2 = (TextView)contentView.findViewById(R.id.text_2);
				TextView textView3 = (TextView)contentView.findViewById(R.id.text_3);
				
				if (item.getThumbnailUrl().length() > 4) {
					TC2Application.imageLoader.push(item.getThumbnailUrl(), imageView);
				} else if (elements.get(0) instanceof DynamicImage){
					TC2Application.imageLoader.push(((DynamicImage)elements.get(0)).getImageUrl(), imageView);
				} else {
					imageView.setImageDrawable(null);
				}
				
				if (elements.get(1) instanceof DynamicParagraph) {
					DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(1);
					textView1.setText(paragraphModel.getText());
				}
				
				if (elements.get(2) instanceof DynamicParagraph) {
					DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(2);
					textView2.setText(paragraphModel.getText());
				}
				
				if (elements.get(3) instanceof DynamicParagraph) {
					DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(3);
					textView3.setText(paragraphModel.getText());
				}
			} else if (layoutId == R.layout.dynamic_list_item_3){
				TextView textView1 = (TextView)contentView.findViewById(R.id.text_1);
				TextView textView2 = (TextView)contentView.findViewById(R.id.text_2);
				TextView textView3 = (TextView)contentView.findViewById(R.id.text_3);
				
				// Paragraph-only layouts fill text views in element order, the first element going
				// to text_1.
				if (elements.get(0) instanceof DynamicParagraph) {
					DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(0);
					textView1.setText(paragraphModel.getText());
				}
				
				if (elements.get(1) instanceof DynamicParagraph) {
					DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(1);
					textView2.setText(paragraphModel.getText());
				}
				
				if (elements.get(2) instanceof DynamicParagraph) {
					DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(2);
					textView3.setText(paragraphModel.getText());
				}
			} else if (layoutId == R.layout.dynamic_list_item_4){
				TextView textView1 = (TextView)contentView.findViewById(R.id.text_1);
				TextView textView2 = (TextView)contentView.findViewById(R.id.text_2);
				
				if (elements.get(0) instanceof DynamicParagraph) {
					DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(0);
					textView1.setText(paragraphModel.getText());
				}
				
				if (elements.get(1) instanceof DynamicParagraph) {
					DynamicParagraph paragraphModel = (DynamicParagraph)elements.get(1);
					textView2.setText(paragraphModel.getText());
				}
			}
			
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The tag set in getView holds the page UUID, so the clicked row's own view identifies
			// the page.
			String pageUuid = (String)view.getTag();
			
			Intent intent = new Intent(getContext(), DynamicPageActivity.class);
			// The page UUID and the result-list source constant travel as extras to
			// DynamicPageActivity.
			intent.putExtra("puuid", pageUuid);
			intent.putExtra("source", DynamicPageActivity.SOURCE_RESULT_LIST);
			
			getContext().startActivity(intent);
		}
	}
}
