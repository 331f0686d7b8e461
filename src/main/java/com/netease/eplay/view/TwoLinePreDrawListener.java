/*
 * Runs once before drawing to limit a TwoLineTextView to two lines when its layout has more. The
 * first line is the first laid-out line without its final character. The second line is the
 * laid-out line that follows the first line ending in a newline, trimmed and ended with "..." when
 * more lines follow it. Both parts are stored in firstLine and secondLine and applied through
 * setTextInternal.
 */
package com.netease.eplay.view;

import android.view.ViewTreeObserver;

class TwoLinePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final TwoLineTextView textView;
	
	TwoLinePreDrawListener(TwoLineTextView tltv) {
		textView = tltv;
	}
	
	@Override
	public boolean onPreDraw() {
		// The listener is removed first so it runs once; returning true lets the current draw go
		// ahead.
		textView.getViewTreeObserver().removeOnPreDrawListener(this);
		
		int lineCount = textView.getLineCount();
		if (lineCount > 2) {
			CharSequence lines = textView.getText();
			
			// 找到第一个换行符
			boolean foundNewLine = false;
			int newlineIndex = -1;
			for (int i = 0; i < lineCount; ++i) {
				if (lines.charAt(textView.getLayout().getLineEnd(i) - 1) == '\n') {
					newlineIndex = i + 1;
					foundNewLine = true;
					break;
				}
			}
			
			if (!foundNewLine || newlineIndex == 0) {
				// 后面没有丢弃的文字
				return true;
			}

			CharSequence firstLine = lines.subSequence(0, textView.getLayout().getLineEnd(0)-1);
			CharSequence secondLine = "";
			
			// If the newline-ended line is the last line, the second line is empty. If exactly one
			// line follows it, that line is kept whole. Otherwise that line is trimmed and gets an
			// ellipsis.
			if (newlineIndex == lineCount) {
				// 第二行为空行
				secondLine = "";
			} else if (newlineIndex == lineCount - 1) {
				// 第二行最后的字
				secondLine = lines.subSequence(textView.getLayout().getLineEnd(newlineIndex-1), 
						textView.getLayout().getLineEnd(newlineIndex));
			} else {
				// 加截断标记
				int start = textView.getLayout().getLineEnd(newlineIndex-1);
				int end = textView.getLayout().getLineEnd(newlineIndex);
				int spaceCount = 0;
				int trimCount = 0;
				boolean newLineFound = false;
				// Walks back from the line end over trailing whitespace, counting the characters
				// to cut and their width in spaces: a space counts 1 and a tab counts 4.
				for (int i = end-1; i >= start; --i) {
					boolean whiteSpace = false;
					char c = lines.charAt(i);
					switch (c) {
					case ' ':
						whiteSpace = true;
						spaceCount++;
						trimCount++;
						break;
					case '\t':
						trimCount++;
						spaceCount += 4;
						whiteSpace = true;
						break;
					case '\n':
						newLineFound = true;
						whiteSpace = true;
						++trimCount;
						break;
					case '\r':
						newLineFound = true;
						whiteSpace = true;
						++trimCount;
						break;
					default:
					}
					if (!whiteSpace) {
						break;
					}
				}
				
				if (newLineFound) {
					// 换行符按两个空格的宽度计算
					spaceCount += 2;
				}
				// The dots need about three spaces of room. One trailing space plus a newline
				// counts 1 + 2 = 3 and trims only those 2 characters, while no trailing whitespace
				// trims the last 3 characters.
				if (spaceCount < 3) {
					// 行尾空白不足三个空格宽时，再多截掉几个字给省略号留位置
					trimCount += 3 - spaceCount;
				}
				
				// Math.max keeps the cut from going before the line start on very short lines.
				secondLine = lines.subSequence(start, Math.max(start, end - trimCount)) + "...";
				
			}
		
			textView.firstLine = firstLine;
			textView.secondLine = secondLine;
			textView.setTextInternal(firstLine, secondLine);
			
		}
		return true;
	}
}
