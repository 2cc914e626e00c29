/*
 * Shows a news item's title and text. When a file id was passed, it also offers to download the
 * linked PDF and open it outside the app. The More... footer button shows a confirm dialog, and
 * preparing that dialog starts a five-second timer. Either Ok or the timer calls openPdfViewer,
 * unless Cancel set pdfOpenCancelled first. openPdfViewer starts a PDFLoader, which downloads the
 * file on a background thread and hands it to a PDF viewer through a FileProvider URI.
 */
package com.syreren.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.ui.tools.MyButton;
import com.syreren.webservice.WebServiceStub;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class NewsPreviewActivity extends DefaultGeneralActivity {
    public static final String EXTRA_TITLE = "newsTitle";
    public static final String EXTRA_TEXT = "newsText";
    /**
     * Set by NewsListActivity only for general news items.
     */
    protected static final String EXTRA_FILE_ID = "fileId";
    
    private static final int DIALOG_ID_OPEN_VIEWER = 1;
    private PDFLoader pdfLoader;
    
	private String title;
	private String text;
	private String fileId;
	private boolean pdfOpen;
	/**
	 * Set by Cancel. The pending timer then reaches openPdfViewer, which clears the timer and this
	 * flag instead of opening the file.
	 */
	private boolean pdfOpenCancelled;
	/**
	 * Schedules the automatic open five seconds after the dialog is prepared.
	 */
	private Timer timer;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initContent();
        getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
        if (loadExtras()) {
            fillContent();
        }
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Resetting both flags when the screen comes back lets the user open the document again.
    	pdfOpen = false;
    	pdfOpenCancelled = false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops a pending auto-open from running against a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }
    
    private boolean loadExtras() {
        Intent intent = this.getIntent();
        
        if (intent != null) {
            title = intent.getStringExtra(EXTRA_TITLE);
            text = intent.getStringExtra(EXTRA_TEXT);

            fileId = intent.getStringExtra(EXTRA_FILE_ID);
        }
        
        // fileId is optional; without both title and text the content stays unfilled.
        return title != null && text != null;
    }
    
    private void initContent() {
        setContentResource(R.layout.news_preview);
        setDefaultHeader("", true, true);
        getContent().setBackgroundColor(getResources().getColor(R.color.semi_transparent_white));
    }
    
    private void fillContent() {
        setTitle(title);
        
        TextView textTextView = (TextView)findViewById(R.id.news_preview_text);
        textTextView.setText(text);

        // A blank or whitespace-only file id gets no button.
        if (fileId != null && !fileId.trim().equals("")) {
    		final ViewGroup footerContent = (ViewGroup)findViewById(FOOTER_CONTENT_MANAGER);
	
	    	if (footerContent != null) {
	    		// The footer is emptied so the new button is its only child.
	    		footerContent.removeAllViews();
	
	    		Button buttonOpenFile = new MyButton(this);
	    		buttonOpenFile.setText("More...");
	    		buttonOpenFile.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
				    	showDialog(DIALOG_ID_OPEN_VIEWER);
	    			}
	    		});
	    		footerContent.addView(buttonOpenFile);
	    		if (footerContent instanceof LinearLayout) {
	    		    ((LinearLayout)footerContent).setGravity(Gravity.CENTER_HORIZONTAL);
	    		}
	    	}
        }
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		
		switch (id) {
		case DIALOG_ID_OPEN_VIEWER: {
		    dialog = new AlertDialog.Builder(this).create();
		    
		    ((AlertDialog)dialog).setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dia, int which) {
				    openPdfViewer();
				}
		    });
		    ((AlertDialog)dialog).setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dia, int which) {
				    pdfOpenCancelled = true;
				}
		    });
		    // Called here so the new dialog gets its message and timer. The framework also calls
		    // onPrepareDialog on each showDialog, so the first show prepares it twice.
		    onPrepareDialog(id, dialog);
		    
		    break;
		}
		default: {
			return super.onCreateDialog(id);
		}
		}
		return dialog;
	}

	private void openPdfViewer() {
	    // Reached from the timer after Cancel; resetting the timer and flag lets the next showing
	    // start fresh.
	    if (pdfOpenCancelled) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            pdfOpenCancelled = false;
	    }
	    else {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            // Closes the confirm dialog whether Ok or the timer got here.
            dismissDialog(DIALOG_ID_OPEN_VIEWER);
            // pdfOpen stops a second open when both Ok and the timer arrive. onResume and the
            // finished loader clear it.
            if (!pdfOpen) {
                pdfOpen = true;
                // An AsyncTask can run only once, so a finished loader is replaced; a loader that
                // is still pending or running is left alone.
                if (pdfLoader == null || pdfLoader.getStatus() == AsyncTask.Status.FINISHED) {
                    pdfLoader = new PDFLoader();
                    pdfLoader.execute();
                }
            }
	    }
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case DIALOG_ID_OPEN_VIEWER: {
			    if (dialog instanceof AlertDialog) {
			        dialog.setTitle("Document Open");
			        ((AlertDialog)dialog).setMessage("You are about to leave the " + 
	                        getResources().getString(R.string.app_name) + " app.");
			    }
			    else {
	                dialog.setTitle("You are about to leave the " + 
	                        getResources().getString(R.string.app_name) + " app.");
			    }
			    
	            // Any earlier timer is cancelled first, so only one auto-open is ever pending.
	            if (timer != null) {
	                timer.cancel();
	                timer.purge();
	                timer = null;
	            }
	            pdfOpenCancelled = false;
	            timer = new Timer();
	            // TimerTask runs on the timer's own thread, so the call is posted to the UI
	            // thread, where the dialog and AsyncTask calls belong. After 5000 ms the open
	            // proceeds without Ok.
	            timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openPdfViewer();
                            }
                        });
                    }
	            }, 5000);
			    break;
			}
			default: {
				super.onPrepareDialog(id, dialog);
				break;
			}
		}
	}
	
    private class PDFLoader extends AsyncTask<Void, Void, File> {
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs on the
         * UI thread after doInBackground returns.
         */
        private ResponseException e;

        @Override
        protected void onPreExecute() {
            showProgressDialog("Please Wait...");
        }

        @Override
        protected File doInBackground(Void... params) {
            File pdfFile;

            try {

                pdfFile = WebServiceStub.getInstance(getApplicationContext())
                        .loadNewsDocument(NewsPreviewActivity.this, fileId);

            } catch (ResponseException e) {
                this.e = e;
                pdfFile = null;
            }
            
            return pdfFile;
        }

        @Override
        protected void onPostExecute(File pdfFile) {
            dismissProgressDialog();
            // Clearing pdfOpen lets a later Ok or timer start another load.
            pdfOpen = false;
                    
            if (e == null) {
                // With no exception but a null or missing file, only the progress dialog closes
                // and nothing else is shown.
                if (pdfFile != null && pdfFile.exists()) {
                    Log.d("DynamicPageConverter", "Openning the pdf document...");
            
                    // The FileProvider authority is the package name plus ".files"; the
                    // read-permission flag lets the viewer app open this content URI.
                    Uri path = FileProvider.getUriForFile(NewsPreviewActivity.this, getPackageName() + ".files", pdfFile);
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);
                    objIntent.setDataAndType(path, "application/pdf");
                    objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    
                    try {
                        startActivity(objIntent);
                    } 
                    catch (ActivityNotFoundException e) {
                        // No installed app handles application/pdf.
                        Toast.makeText(NewsPreviewActivity.this, "No Application Available to View PDF",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else {
                showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
            }
        }
    }    
}
