/*
 * Draws one of two icons, a still one or an animated one, and switches between them through
 * setPulsating. The drawing box takes the larger width and the larger height of the two icons and
 * is fixed at construction. The current image is drawn scaled into that box at the inset origin,
 * and the preferred size is the box plus insets. A change of state repaints, then fires a
 * pulsating property change and an accessible description change, because the accessible
 * description follows the current icon. An optional delay slows the animation by sleeping on each
 * new frame before the usual image update handling.
 */
package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.ImageObserver;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRole;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class UilPulsatingWicky
   extends
      JComponent
   implements
      Accessible {
   private static final String C = IUilConstants.COPYRIGHT;
   //
   //////////////////////////
   // STATIC FIELDS        //
   //////////////////////////
   //
   public static final String PULSATING_PROPERTY =
      "pulsating";
   //
   //////////////////////////
   // FIELDS               //
   //////////////////////////
   //
   private ImageIcon stillImage_;
   private ImageIcon animatedImage_;
   /**
    * Milliseconds to sleep per animation frame; zero or less means no pause.
    */
   private int delay_ = 0;
   private boolean isPulsating_ = false;
   private ImageIcon currentImage_;
   /**
    * Box size used for painting, for the preferred size and for the accessible icon size; it is
    * computed once, so both icons must be supplied at construction.
    */
   private int imageWidth_;
   private int imageHeight_;
   //////////////////
   // CONSTRUCTORS //
   //////////////////
   //
   public UilPulsatingWicky(ImageIcon stillImage, ImageIcon animatedImage) {
      this(stillImage, animatedImage, 0);
   }
   // =======================================================
   public UilPulsatingWicky(ImageIcon stillImage, ImageIcon animatedImage, int delay) {

      stillImage_  = stillImage;
      animatedImage_  = animatedImage;
      delay_ = delay;
      // Starts transparent, so paintComponent skips the background fill unless setOpaque(true) is
      // called later.
      setOpaque(false);

      currentImage_ = stillImage_;
      calculateImageSize();
   }
   // =======================================================
   public void setDelay(int delay) {
      delay_ = delay;
   }
   public int getDelay() {
      return delay_;
   }
   // =======================================================
   private void calculateImageSize() {

      // A 16x16 still icon and a 20x12 animated icon give a 20x16 box.
      imageWidth_ = Math.max(stillImage_.getIconWidth(),  animatedImage_.getIconWidth());
      imageHeight_ = Math.max(stillImage_.getIconHeight(),  animatedImage_.getIconHeight());

   }
   // =======================================================
   public void startPulsating() {
      this.setPulsating(true);
   }
   // =======================================================
   public void stopPulsating() {
      this.setPulsating(false);
   }
   // =======================================================
   public void setPulsating(boolean pulsating) {
      // Repeated calls with the current state do nothing and fire no events.
      if (isPulsating_ != pulsating) {


         currentImage_ =  pulsating ? animatedImage_ : stillImage_;
         repaint();

         Boolean oldValue = new Boolean(isPulsating_);
         Boolean newValue = new Boolean(pulsating);
         // The old description is read before isPulsating_ changes, because when no explicit
         // description is set, the accessible description is taken from the icon that matches that
         // flag.
         String accessibleDescription =
            this.getAccessibleContext().getAccessibleDescription();
         this.isPulsating_ = pulsating;
         this.firePropertyChange(
            PULSATING_PROPERTY,
            oldValue,
            newValue);
         this.getAccessibleContext().firePropertyChange(
            AccessibleContext.ACCESSIBLE_DESCRIPTION_PROPERTY,
            accessibleDescription,
            this.getAccessibleContext().getAccessibleDescription());

      }
   }
   // =======================================================
   public boolean isPulsating() {
      return this.isPulsating_;
   }
   // =======================================================
   protected void paintComponent(Graphics g) {
      Insets insets = getInsets();
      if (isOpaque()) {
         g.setColor(getBackground());
         g.fillRect(0,0,getWidth(), getHeight());
      }

      g.setColor(getForeground());
      // Scaling to the box stretches the smaller icon to the common size; passing this component
      // as the observer routes animation frame updates through imageUpdate.
      g.drawImage(currentImage_.getImage(),
         insets.left,
         insets.top,
         imageWidth_, imageHeight_,
         this);

   }
   // =======================================================
   // Return image's size
   public Dimension getPreferredSize() {
      Insets insets = getInsets();
      return new Dimension(imageWidth_ + insets.left + insets.right,
         imageHeight_ + insets.top + insets.bottom);
   }
   // =======================================================
   public boolean imageUpdate(Image img,
      int infoflags,
      int x,
      int y,
      int w,
      int h) {
      // FRAMEBITS marks a completed animation frame. The sleep runs on whichever thread delivers
      // image updates and holds back the repaint that super.imageUpdate triggers, so a delay of
      // 100 adds about 100 ms per frame.
      if (0 != (infoflags & ImageObserver.FRAMEBITS)) {

         if (delay_ > 0) {
            try {
               Thread.sleep(delay_);
            } catch (Exception e) {
               // ignore for now - at worst, one cycle will fire too soon
               System.out.println("Exception caught was: " + e);
              e.printStackTrace();

            }
         } // if (delay_ > 0)
      } // if (0 != (infoflags & ImageObserver.FRAMEBITS))
      return super.imageUpdate(img, infoflags, x, y, w, h);
   }

   /**
    * Created on first request and cached; setPulsating calls this, so the context exists before
    * any description change is fired.
    */
   public AccessibleContext getAccessibleContext() {
      if (accessibleContext == null) {
         accessibleContext = new AccessibleUilPulsatingWicky(this);
      }
      return accessibleContext;
   }
   // =======================================================
   protected static class AccessibleUilPulsatingWicky
      extends
         AccessibleJComponent
      implements
         AccessibleIcon
   {
      private final UilPulsatingWicky wicky;

      protected AccessibleUilPulsatingWicky(UilPulsatingWicky wicky) {
         wicky.super();
         this.wicky = wicky;
      }
      // =======================================================
      public String getAccessibleDescription() {
         String retStr = null;
         if (null == this.accessibleDescription) {
            retStr = this.wicky.isPulsating_ ?
               this.wicky.animatedImage_.getDescription() :
               this.wicky.stillImage_.getDescription();
         }   // if (null == this.accessibleDescription)
         if (null == retStr) {
            retStr = super.getAccessibleDescription();
         } // if (null == retStr)
         return retStr;
      }
      /**
       * Get the role of this object.
       *
       * @return an instance of AccessibleRole describing the role of the
       * object
       * @see AccessibleRole
       */
      public AccessibleRole getAccessibleRole() {
         return AccessibleRole.ICON;
      }
      // =======================================================
      public String getAccessibleIconDescription() {
         return this.getAccessibleDescription();
      }
      // =======================================================
      public void setAccessibleIconDescription(String s) {
         this.setAccessibleDescription(s);
      }
      // =======================================================
      public int getAccessibleIconWidth() {
         // Reports the common drawing box, not the current icon's own size.
         return this.wicky.imageWidth_;
      }
      // =======================================================
      public int getAccessibleIconHeight() {
         return this.wicky.imageHeight_;
      }
   }
   // =======================================================


}
