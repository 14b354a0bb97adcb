/*
 * Plain-text document that refuses any insertion that would push its length past a maximum
 * character count, and beeps instead; a negative maximum, the default, means no limit.
 */
package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class UilLimitedSizeDocument
      extends
         PlainDocument {
   private static final String C = IUilConstants.COPYRIGHT;
   private int maxNumChars_;
   
   public UilLimitedSizeDocument()
   {
      maxNumChars_ = -1;
   }
   public UilLimitedSizeDocument(int maxNumChars)
   {
      maxNumChars_ = maxNumChars;
   }
   public  void setMaximumLength(int maxChars)
   {
      this.maxNumChars_ = maxChars;
   }
   public  int getMaximumLength()
   {
      return this.maxNumChars_;
   }

   /**
    * The check is all or nothing: with a maximum of 5 and 3 characters present, inserting "abc"
    * gives 6, so the whole string is rejected rather than trimmed. Lowering the maximum later
    * never removes existing text, and null input is ignored without a beep.
    */
   public void insertString(int offset, String  str, AttributeSet a)
      throws BadLocationException {

      if (str == null)
      {
         return;
      }
      if  (this.maxNumChars_ < 0 ||
         (getLength() + str.length() <= this.maxNumChars_))
      {
         super.insertString(offset, str, a);
      }
      else
      {
         Toolkit.getDefaultToolkit().beep();
         // default do not do anything;
      }
   } // insertString
} // UilLimitedSizeDocument
