/*
 * Runs once after layout to cut a FixedTextView down to maxLines lines ending in "...", keeping
 * the untruncated text in fullText.
 */
package com.netease.eplay.view;

import android.view.ViewTreeObserver;

class EllipsizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final FixedTextView textView;
	
	final int maxLines;
	
	EllipsizeLayoutListener(FixedTextView textView, int maxLines) {
		this.textView = textView;
		this.maxLines = maxLines;
	}

	
	@Override
	public void onGlobalLayout() {
		// The listener is removed first so that the text change below does not trigger it again.
		textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	    
	    int linesNow = textView.getLineCount();
	    
	    int maxNumLines = maxLines;
		if (linesNow > maxNumLines) {
	    	CharSequence lines = textView.getText();
	    	textView.fullText = lines;
	    	
	    	// start is the end of the last allowed line and end is the end of the line before it,
	    	// so maxLines must be at least 2 for both lookups to be valid.
	    	int start = textView.getLayout().getLineEnd(maxNumLines-1);
	    	int end = textView.getLayout().getLineEnd(maxNumLines-2);
	    	CharSequence lastLine = lines.subSequence(end, start);
	    	int lastLineLength = lastLine.length();
	    	// A last line of up to 5 characters is kept whole. A longer one is cut to four fifths,
	    	// so 20 characters keep 16 before the dots. A trailing newline is dropped so the dots
	    	// stay on the same line.
	    	if (lastLineLength <= 5) {
	    		lines = lines.subSequence(0, start);
	    		if (lines.charAt(lines.length()-1) == '\n') {
	    			lines = lines.subSequence(0, lines.length()-1);
	    		}
	    		textView.ellipsizedText = lines + "...";
	    		textView.setTextInternal(textView.ellipsizedText);
	    	} else {
	    		lines = lines.subSequence(0, ((lastLineLength * 4) / 5) + end);
	    		if (lines.charAt(lines.length()-1) == '\n') {
	    			lines = lines.subSequence(0, lines.length()-1);
	    		}
	    		textView.ellipsizedText = lines + "...";
	    		textView.setTextInternalAfterLayout(textView.ellipsizedText);
	    	}
	    } 
	}
	
}
