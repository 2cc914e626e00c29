/*
 * Lists news items of one of three kinds, chosen by EXTRA_NEWS_TYPE: general news, a social
 * group's news, or a social group's events. updateListView fills data, and update then builds one
 * clickable row per item. General news comes from cached user details or, failing that, from a
 * LoadUserTask. Group items come from the web service. A tap opens NewsPreviewActivity with the
 * item's texts. An empty list shows a dialog whose close ends the activity, and onDestroy cancels
 * a user load that is still running.
 */
package com.syreren.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.lang.UserDetails;
import com.syreren.model.GeneralNews;
import com.syreren.model.GeneralNewsDateComparator;
import com.syreren.model.News;
import com.syreren.model.WebService;
import com.syreren.task.LoadUserTask;
import com.syreren.task.TaskListener;
import com.syreren.webservice.WebServiceStub;

import java.util.Arrays;
import java.util.List;

public class NewsListActivity extends DefaultListActivity<News> {
    public static final String NEWS_TYPE_GENERAL = "generalNews";
    public static final String NEWS_TYPE_SOCIAL_GROUP_NEWS = "socialGroupNews";
    public static final String NEWS_TYPE_SOCIAL_GROUP_EVENTS = "socialGroupEvents";

    public static final String EXTRA_NEWS_TYPE = "newsType";
    public static final String EXTRA_SOCIAL_GROUP_ID = "socialGroupId";
    
    private String newsType;
    private int socialGroupId;
    
    /**
     * Backs getItem and getItemCount; null until updateListView assigns it.
     */
    private List<? extends News> data; 

    //Task to get User Details
    private LoadUserTask task ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so newsType is already set if the base class
        // calls initContent or updateListView while creating.
        loadExtras();

        super.onCreate(savedInstanceState);
        getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
    }

    protected boolean loadExtras() {
        Intent intent = this.getIntent();
        
        if (intent != null) {
            newsType = intent.getStringExtra(EXTRA_NEWS_TYPE);
            // -1 marks a missing group id; general news passes none.
            socialGroupId = intent.getIntExtra(EXTRA_SOCIAL_GROUP_ID, -1);
        }
        
        return newsType != null && socialGroupId != -1;
        
    }
    
    @Override
    protected void initContent() {
        super.initContent();
        
        // newsType must be non-null here; an unknown type leaves the title unset.
        if (newsType.equals(NEWS_TYPE_GENERAL)) {
            setTitle("News");
        }
        else if (newsType.equals(NEWS_TYPE_SOCIAL_GROUP_NEWS)) {
            setTitle("News");
        }
        else if (newsType.equals(NEWS_TYPE_SOCIAL_GROUP_EVENTS)) {
            setTitle("Events");
        }
    }
    
    @Override
    protected News getItem(int position) {
        return data.get(position);
    }

    @Override
    protected int getItemCount() {
        return data.size();
    }

    @Override
    protected void updateListView(final ViewGroup listView) {
        WebService webService = WebServiceStub.getInstance(getApplicationContext());

        if (newsType.equals(NEWS_TYPE_GENERAL)) {
             
			// When the application's storage already holds user details, the list is built at once
			// with no background task.
			UserDetails user=getTC2Application().getStorage().getUserDetails();
	        
			if (user != null){
			    GeneralNews[] newsArray = (GeneralNews[])user.getNews();
			    
			    //Sort the content by date
			    GeneralNewsDateComparator comparator = new GeneralNewsDateComparator();
		        // Arrays.sort reorders newsArray in place, and Arrays.asList wraps that same
		        // array, so data keeps the date order.
		        Arrays.sort(newsArray, comparator );
	            data = Arrays.asList(newsArray);
				update(listView);
				
			}
			else //no value in cached
			{
				
				// With nothing cached, LoadUserTask fetches the details and onComplete fills the
				// list. A null result leaves the list unfilled and shows no dialog.
				task = new LoadUserTask(NewsListActivity.this,new TaskListener<UserDetails>() {
					@Override
					public void onComplete(UserDetails result) {
							if (result!=null){
								
							    GeneralNews[] newsArray = (GeneralNews[])result.getNews();
							    
							    //Sort the content by date
							    GeneralNewsDateComparator comparator = new GeneralNewsDateComparator();
						        Arrays.sort(newsArray, comparator );
					            data = Arrays.asList(newsArray);
								
								update(listView);
								
										        
							}						
						}					
				});
				
				task.execute();		
			}
			
			

        }
        else if (newsType.equals(NEWS_TYPE_SOCIAL_GROUP_NEWS)) {
            // Group items come from a direct call to the web service and are shown straight away.
            data=webService.getSocialGroupNews(socialGroupId);
            
            update(listView);
        }
        else if (newsType.equals(NEWS_TYPE_SOCIAL_GROUP_EVENTS)) {
            data=webService.getSocialGroupEvents(socialGroupId);
            update(listView);

        }
    }

    private void update(ViewGroup listView) {
    	if (getItemCount() == 0) {
    		// Dialog id 5 ties this message to onDialogFinished, which closes the screen when it
    		// ends.
    		showMessageDialog("No data", "No news available", 5);
    	}
    	
        for (int i=0; i<getItemCount(); i++) {
            final News item = getItem(i);
            View row = getRowView(i);
            
            // Clears the right-hand icon on every row.
            setRightIcon(row, (Integer)null);
            setRowTitle(row, item.getTitle());
            setRowMessage(row, item.getShortDescription());
            
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewsListActivity.this, NewsPreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(NewsPreviewActivity.EXTRA_TITLE, item.getTitle());
                    intent.putExtra(NewsPreviewActivity.EXTRA_TEXT, item.getLongDescription());
                    
                    // Only GeneralNews carries a file name; NewsPreviewActivity offers its More...
                    // button only when this extra is non-blank.
                    if (item instanceof GeneralNews) {
                        intent.putExtra(NewsPreviewActivity.EXTRA_FILE_ID, ((GeneralNews)item).getFilename());
                    }
                    startActivity(intent);
                }
            };
            // The same listener on the title view and on the row makes a tap on either open the
            // preview.
            getRowTitle(row).setOnClickListener(onClickListener);
            row.setOnClickListener(onClickListener);
        }
    }
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
		// Only a RUNNING task is cancelled; cancel(true) also interrupts its background thread.
		if (task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
			task.cancel(true);
		}    	
    }
    
	@Override
	public void onDialogFinished(DialogInterface dialog, int which) {
		// Id 5 is the empty-list message from update; other dialogs go to the base class.
		if (dialogId == 5) {
			finish();
		}
		else {
			super.onDialogFinished(dialog, which);
		}
	}

}
