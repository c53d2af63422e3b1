/*
 * Builds and posts Android notifications for push messages through NotificationCompat. A nested
 * Builder collects the required small icon, title and content, plus optional pieces such as a
 * large icon, sound file, flags, expanded text, big picture, inbox lines and intents; build()
 * copies them into an instance. showNotify(Context, ContentType) picks one of four posting
 * overloads. Each overload checks title and content, draws a random id, runs setRequire,
 * setOption, an optional style, setDefaults and setEvent, then hands the result to
 * NotificationManager and returns the id. Static cancel helpers remove posted notifications by id,
 * by tag and id, or all at once.
 */
package com.quavivik.pushsdk.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.pushsdk.PushSdkProviderException;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.PushSdkService;

import java.io.File;
import java.util.Random;

/**
 * Every field is final and set once from a Builder, so one instance can post the same content
 * repeatedly, each time under a fresh random id.
 */
public class NotificationUtils {
   
    
   /**
    * Selects which expanded style showNotify(Context, ContentType) applies. CUSTOM posts nothing
    * and returns 0, and AUTO chooses among the other styles based on which Builder fields are set.
    */
   public enum ContentType {
	   NORMAL,BIG_TEXT,BIG_IMAGE,BIG_TEXT_INBOX,CUSTOM,AUTO
   }
   
   private static final boolean BI_ENABLE = true;
   
   private final int mSmallIcon;
   private final String mTitle;
   private final String mContent;
   private final QuavivikPushMessage.Flags mFlags;
   private final String mTrack;
   private final String mContentInfo;

   private final Bitmap mLargeIcon;

   private final File mAudioFile;

   private final String mLargeContent;
   private final String mSummaryContent;
   private final Bitmap mLargeImage;
   private final String[] mInboxContent;

   private final PendingIntent mIntent;
   private final PendingIntent mDeleteIntent;
   private final PendingIntent mFullScreenIntent;
   private final boolean mHighPriority;
   /**
    * mExtra, mMid, mMode and sdkType are never shown to the user; setEvent only packs them as
    * extras into the service intent that wraps the tap action.
    */
   private final Parcelable mExtra;
   private final String mMid;
   private final int mMode;
   private final int sdkType;

   /**
    * Copies each Builder field by reference, so the inbox array and bitmaps are shared with
    * whoever passed them to the Builder.
    */
   private NotificationUtils(Builder mBuilder) {
      this.mSmallIcon = mBuilder.mSmallIcon;
      this.mTitle = mBuilder.mTitle;
      this.mContent = mBuilder.mContent;
      this.mFlags = mBuilder.mFlags;
      this.mTrack = mBuilder.mTrack;
      this.mContentInfo = mBuilder.mContentInfo;

      this.mLargeIcon = mBuilder.mLargeIcon;
      this.mAudioFile = mBuilder.mAudioFile;

      this.mLargeImage = mBuilder.mLargeImage;
      this.mLargeContent = mBuilder.mLargeContent;
      this.mSummaryContent = mBuilder.mSummaryContent;
      this.mInboxContent = mBuilder.mInboxContent;

      this.mIntent = mBuilder.mIntent;
      this.mDeleteIntent = mBuilder.mDeleteIntent;
      this.mFullScreenIntent = mBuilder.mFullScreenIntent;
      this.mHighPriority = mBuilder.mHighPriority;
      this.mExtra = mBuilder.extra;
      this.mMid = mBuilder.mMid;
      this.mMode = mBuilder.mode;
      this.sdkType = mBuilder.sdkType;      
   }

   
   /**
    * Big-picture overload. Title and content are checked before the system service is fetched, so
    * empty input throws without touching NotificationManager. A null largeImage posts a plain
    * notification with no style. In this overload and each of the others, the full-screen intent
    * and its priority come from instance fields rather than parameters.
    */
   public int showNotify(Context context, int smallIcon, Bitmap largeIcon,
		   Bitmap largeImage, String title, String content, String contentInfo,
		   QuavivikPushMessage.Flags flag, File audioFile, PendingIntent contentIntent,
		   PendingIntent deleteIntent) throws PushSdkProviderException {
	  
	  if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
		  throw new PushSdkProviderException(
					 "The notify info what title or content is null.");
	  }
	  
	  NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	  
      NotificationCompat.Builder oBuilder = new NotificationCompat.Builder(context);

	  // The same id is both posted with nm.notify and packed into the content intent's extras by
	  // setEvent, so the tap intent carries the id the notification was posted under.
	  int notifyId = createNotificationId();
		
	  setRequire(oBuilder, smallIcon, title, content);

	  setOption(oBuilder, largeIcon, contentInfo);
	  
	  if (largeImage != null) {
		 
			NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
			style.bigPicture(largeImage);
			oBuilder.setStyle(style);
		
	  }
	  setDefaults(oBuilder, flag, audioFile);

	  setEvent(context, oBuilder, contentIntent, deleteIntent, mFullScreenIntent, mHighPriority, notifyId);

	  // Posting under an id that is already showing replaces that notification.
	  nm.notify(notifyId, oBuilder.build());
	  return notifyId;
   }
   
   
   /**
    * Big-text overload. The style is added only when largeContent is non-empty. largeContent
    * becomes the expanded view's title while content stays the body text, and summaryContent is
    * added as the summary only when non-empty. For example, largeContent "Details" with
    * summaryContent "" gives the expanded title "Details" and no summary line.
    */
   protected int showNotify(Context context, int smallIcon, Bitmap largeIcon,
         String title, String content, String largeContent, String summaryContent,
		 String contentInfo, QuavivikPushMessage.Flags flag, File audioFile, PendingIntent contentIntent,
		 PendingIntent deleteIntent) throws PushSdkProviderException {
	   
	  if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
         throw new PushSdkProviderException(
               "The notify info what title or content is null.");
      }
	  int notifyId = createNotificationId();
	  
      NotificationManager nm = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

      NotificationCompat.Builder oBuilder = new NotificationCompat.Builder(context);
       setRequire(oBuilder, smallIcon, title, content);

	   setOption(oBuilder, largeIcon, contentInfo);
	
	   if (!TextUtils.isEmpty(largeContent)) {
			
			NotificationCompat.BigTextStyle oStyle = new NotificationCompat.BigTextStyle();
			
			oStyle.setBigContentTitle(largeContent);
			
			if (!TextUtils.isEmpty(summaryContent)) {
				oStyle.setSummaryText(summaryContent);
			}
			
			oBuilder.setStyle(oStyle);
		
	  }
	
	   setDefaults(oBuilder, flag, audioFile);
	   setEvent(context, oBuilder, contentIntent, deleteIntent, mFullScreenIntent, mHighPriority, notifyId);

	   nm.notify(notifyId, oBuilder.build());
	   return notifyId;
   }
   

   /**
    * Inbox overload. Each inboxContent entry becomes one line of the expanded view, in array
    * order. largeContent is passed as the title without an emptiness check.
    */
   protected int showNotify(Context context, int smallIcon, Bitmap largeIcon,
         String title, String content, String largeContent, String[] inboxContent,
			 String summaryContent, String contentInfo, QuavivikPushMessage.Flags flags, File audioFile,
         PendingIntent contentIntent, PendingIntent deleteIntent) throws PushSdkProviderException {
	 
      if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
         throw new PushSdkProviderException(
               "The notify info what title or content is null.");
      }
      int notifyId = createNotificationId();
      
      NotificationManager nm = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

      NotificationCompat.Builder oBuilder = new NotificationCompat.Builder(context);

      
      setRequire(oBuilder, smallIcon, title, content);

      setOption(oBuilder, largeIcon, contentInfo);

      // A null or empty array posts the notification without an inbox style. AUTO routes here only with a
      // non-empty array.
      if (inboxContent != null && inboxContent.length > 0) {
			
			NotificationCompat.InboxStyle oStyle = new NotificationCompat.InboxStyle();
			
			oStyle.setBigContentTitle(largeContent);
			
			// Lines are added exactly as given, including null or empty entries.
			for (String text : inboxContent) {
				oStyle.addLine(text);
			}
			
			if (!TextUtils.isEmpty(summaryContent)) {
				oStyle.setSummaryText(summaryContent);
			}
			
			oBuilder.setStyle(oStyle);
			
	 }
      setDefaults(oBuilder, flags, audioFile);

     setEvent(context, oBuilder, contentIntent, deleteIntent, mFullScreenIntent, mHighPriority, notifyId);

     nm.notify(notifyId, oBuilder.build());
     return notifyId;
   }
   
   /**
    * Plain overload with no expanded style, used by NORMAL and by the default branch. It is the
    * only overload that logs before posting.
    */
   protected int showNotify(Context context, int smallIcon, Bitmap largeIcon,
         String title, String content, String contentInfo, QuavivikPushMessage.Flags flags, File audioFile,
         PendingIntent contentIntent, PendingIntent deleteIntent) throws PushSdkProviderException {
      if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
         throw new PushSdkProviderException(
               "The notify info what title or content is null.");
      }
      int notifyId = createNotificationId();
      
      // This logs the title, content, flag mask and sound path at debug level. Note that
      // flags.getMask() is called here only when flags is non-null.
      Log.d("NotificationUtils", "" + title + " | " + content + " | "
            + (flags == null ? "no flags" : flags.getMask()) + " | "
            + (audioFile == null ? "no sound" : audioFile.getAbsoluteFile()));
      NotificationManager nm = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

      NotificationCompat.Builder oBuilder = new NotificationCompat.Builder(context);

      setRequire(oBuilder, smallIcon, title, content);

      setOption(oBuilder, largeIcon, contentInfo);

      setDefaults(oBuilder, flags, audioFile);

      setEvent(context, oBuilder, contentIntent, deleteIntent, mFullScreenIntent, mHighPriority, notifyId);

      nm.notify(notifyId, oBuilder.build());

      return notifyId;
   }
   
   /**
    * Returns a value from 0 to 499999 using a new Random on each call. Ids are not tracked, so two
    * posts can draw the same value, in which case the later one replaces the earlier notification.
    */
   private int createNotificationId(){
      return new Random().nextInt(500000);
   }

   /**
    * Removes the untagged notification with this id, for example a value returned by showNotify.
    */
   public static void cancel(Context context, int id) {
      NotificationManager nm = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
      nm.cancel(id);
   }

   /**
    * Matches only notifications posted with both this tag and this id. showNotify posts without a
    * tag, so its notifications need the two-argument cancel.
    */
   public static void cancel(Context cxt, String tag, int id) {
      NotificationManager nm = (NotificationManager) cxt
            .getSystemService(Context.NOTIFICATION_SERVICE);
      nm.cancel(tag, id);
   }

   /**
    * Removes every notification the app has posted, not only the ones made here.
    */
   public static void cancelAll(Context cxt) {
      NotificationManager nm = (NotificationManager) cxt
            .getSystemService(Context.NOTIFICATION_SERVICE);
      nm.cancelAll();
   }

   /**
    * 将实例化的通知信息提交到系统
    */
   public int showNotify(Context context,ContentType type) {
	 
      // notifyId stays 0 for CUSTOM because that branch posts nothing. Every other branch returns
      // the id of the posted notification.
      int  notifyId=0;
	   // BIG_IMAGE, BIG_TEXT, BIG_TEXT_INBOX and NORMAL each forward the stored fields to the
	   // matching overload, so a style whose data is unset still posts, just without that style.
	   switch (type) {
		case BIG_IMAGE:
			notifyId = showNotify(context, mSmallIcon, mLargeIcon, mLargeImage,
					mTitle, mContent, mContentInfo, mFlags, mAudioFile,
					mIntent, mDeleteIntent);
			break;

		case BIG_TEXT:
			notifyId = showNotify(context, mSmallIcon, mLargeIcon, mTitle, mContent,
					mLargeContent, mSummaryContent, mContentInfo, mFlags,
					mAudioFile, mIntent, mDeleteIntent);
			break;
			
		case BIG_TEXT_INBOX:
			notifyId = showNotify(context, mSmallIcon, mLargeIcon, mTitle, mContent,
					mLargeContent, mInboxContent, mSummaryContent, mContentInfo,
					mFlags, mAudioFile, mIntent, mDeleteIntent);
			break;
		 
		case NORMAL:
			notifyId = showNotify(context, mSmallIcon, mLargeIcon, mTitle, mContent,
					mContentInfo, mFlags, mAudioFile, mIntent, mDeleteIntent);
			break;
			
		case CUSTOM : 
			break;
			
		// AUTO checks in a fixed order: a non-empty inbox array, then large and summary text both
		// non-empty, then a big picture, otherwise plain. Example: inbox null, largeContent
		// "More", summaryContent empty and largeImage set skips BIG_TEXT, because both texts are
		// required, and posts BIG_IMAGE. A lone largeContent without a summary never gets the
		// big-text style through AUTO. Each branch recurses exactly once with a concrete type.
		case AUTO : 
			if (mInboxContent != null && mInboxContent.length > 0)  {			
				notifyId = showNotify(context, ContentType.BIG_TEXT_INBOX);				
			} else if (!TextUtils.isEmpty(mLargeContent)
					&& !TextUtils.isEmpty(mSummaryContent)) {
				notifyId = showNotify(context, ContentType.BIG_TEXT);				
			}   else if (mLargeImage != null) {				
				notifyId = showNotify(context, ContentType.BIG_IMAGE);
			} else {				
				notifyId = showNotify(context, ContentType.NORMAL);
			}			
			break;
			
		// Makes the same call as NORMAL.
		default : 
			notifyId = showNotify(context, mSmallIcon, mLargeIcon, mTitle, mContent,
		            mContentInfo, mFlags, mAudioFile, mIntent, mDeleteIntent);
			break;
				
		}
      return notifyId;
   }

   /**
    * Sets the fields every notification needs. The timestamp is taken at build time, and
    * auto-cancel makes a tap remove the notification. This empty check repeats the one in each
    * caller.
    */
   private final void setRequire(NotificationCompat.Builder builder, int smallIcon,
         String title, String content) throws PushSdkProviderException {
      if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
         throw new PushSdkProviderException(
               "The notify info what title or content is null.");
      }
      builder.setSmallIcon(smallIcon).setContentTitle(title)
            .setContentText(content).setWhen(System.currentTimeMillis())
            .setAutoCancel(true);
   }

   /**
    * Adds the large icon and content info only when they are given; null or empty values leave the
    * builder untouched.
    */
   private final void setOption(NotificationCompat.Builder builder, Bitmap largeIcon,
         String contentInfo) {
      if (largeIcon != null) {
         builder.setLargeIcon(largeIcon);
      }
      if (!TextUtils.isEmpty(contentInfo)) {
         builder.setContentInfo(contentInfo);
      }
   }

   /**
    * Chooses between system defaults and explicit settings. Without a sound file or without flags,
    * the mask (or 0 when flags is null) goes to setDefaults, where bit 1 means sound, 2 vibration
    * and 4 lights. With both present, setDefaults is never called and each bit is applied by hand.
    * For example, mask 3 gives the custom file's sound and the vibration pattern, but no lights.
    */
   private final void setDefaults(NotificationCompat.Builder builder, QuavivikPushMessage.Flags flags,
         File audioFile) {
      if (audioFile == null || flags == null) { // 无自定义声音文件
         if (flags == null) {
            builder.setDefaults(0);
         } else {
            builder.setDefaults(flags.getMask());
         }
      } else { // 有自定义声音文件
         // The file sound is used only when bit 1 is set. With bit 1 clear, the file is ignored
         // and no sound is configured at all.
         if ((flags.getMask() & 1) == 1) {
            Log.i("NotificationUtils",
                  "setSoundFile:" + audioFile.getAbsolutePath());
            // The notification stream type is passed alongside the file URI.
            builder.setSound(Uri.fromFile(audioFile), AudioManager.STREAM_NOTIFICATION);
         }

         if ((flags.getMask() & 2) == 2) {
            // The pattern waits 1000 ms, then alternates 1000 ms of vibration with 1000 ms of
            // pause, giving two buzzes in all.
            builder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
         }

         if ((flags.getMask() & 4) == 4) {
            // Green light that is on for 100 ms and off for 100 ms per blink.
            builder.setLights(Color.GREEN, 100, 100);
         }
      }
   }

   /**
    * The tap action is not the caller's PendingIntent itself. It is wrapped in a service
    * PendingIntent that starts PushSdkService with the SHOW_NOTIFY action, carrying the original
    * intent under "pending" along with the extra, id, mode, mid and type values. With flags 0,
    * Android reuses an existing PendingIntent whose request code and intent match (extras are
    * ignored in the comparison) and keeps its old extras. A random request code from 0 to 4999
    * varies that match between notifications.
    */
   private final void setEvent(Context cxt, NotificationCompat.Builder builder,
         PendingIntent contentIntent, PendingIntent deleteIntent,
         PendingIntent fullScreenIntent, boolean highPriority,int notifyId) {
      if (contentIntent != null) {
    	  builder.setContentIntent(PendingIntent.getService(cxt,
    			  new Random().nextInt(5000), new Intent(cxt,
    	                  PushSdkService.class)
    	                  .setAction("com.quavivik.pushsdk.server.SHOW_NOTIFY")
    	                  .putExtra("pending", contentIntent).putExtra("extra", mExtra)
    	                  .putExtra("notifictionId", notifyId)
    	                  .putExtra("mode", mMode)
    	                  .putExtra("mid", mMid)
    	                  .putExtra("type", sdkType), 0));
      }
      // The delete intent is set as given, without the service wrapper.
      if(deleteIntent!=null)
      {
       builder.setDeleteIntent(deleteIntent);
      }
      // highPriority is passed through from the Builder as the second argument of
      // setFullScreenIntent.
      if (fullScreenIntent != null) {
         builder.setFullScreenIntent(fullScreenIntent, highPriority);
      }
   }

   public int getSmallIcon() {
      return mSmallIcon;
   }

   public String getTitle() {
      return mTitle;
   }

   public String getContent() {
      return mContent;
   }

   public QuavivikPushMessage.Flags getFlags() {
      return mFlags;
   }

   public String getTrack() {
      return mTrack;
   }

   public String getContentInfo() {
      return mContentInfo;
   }

   public Bitmap getLargeIcon() {
      return mLargeIcon;
   }

   public File getAudioFile() {
      return mAudioFile;
   }

   public String getLargeContent() {
      return mLargeContent;
   }

   public String getSummaryContent() {
      return mSummaryContent;
   }

   public Bitmap getLargeImage() {
      return mLargeImage;
   }

   /**
    * Returns the stored array itself, not a copy.
    */
   public String[] getInboxContent() {
      return mInboxContent;
   }

   public PendingIntent getIntent() {
      return mIntent;
   }

   public PendingIntent getDeleteIntent() {
      return mDeleteIntent;
   }

   public PendingIntent getFullScreenIntent() {
      return mFullScreenIntent;
   }

   public boolean isHighPriority() {
      return mHighPriority;
   }

   /**
    * Equivalent to new Builder(...). Title and content are not checked until a showNotify call.
    */
   public static Builder newBuilder(int smallIcon, String title, String content) {
      return new Builder(smallIcon, title, content);
   }

   // Builder
   public static class Builder {
      private final int mSmallIcon;
      private final String mTitle;
      private final String mContent;
      /**
       * Flags default to DEFAULT_ALL; calling setFlags(null) instead makes setDefaults pass 0.
       */
      private QuavivikPushMessage.Flags mFlags = QuavivikPushMessage.Flags.DEFAULT_ALL;
      private String mTrack;
      private String mContentInfo;

      private Bitmap mLargeIcon;

      private File mAudioFile;

      private String mLargeContent;
      private String mSummaryContent;
      private Bitmap mLargeImage;
      private String[] mInboxContent;

      private PendingIntent mIntent;
      private PendingIntent mDeleteIntent;
      private PendingIntent mFullScreenIntent;
      private boolean mHighPriority;
      private Parcelable extra;
      private String mMid;
      private int mode;
      private int sdkType;

      // Require
      public Builder(int smallIcon, String title, String content) {
         mSmallIcon = smallIcon;
         mTitle = title;
         mContent = content;
      }

      public Builder setTrack(String track) {
         this.mTrack = track;
         return this;
      }

      public Builder setFlags(QuavivikPushMessage.Flags flags) {
         this.mFlags = flags;
         return this;
      }

      public Builder setContentInfo(String contentInfo) {
         this.mContentInfo = contentInfo;
         return this;
      }

      public Builder setLargeIcon(Bitmap largeIcon) {
         this.mLargeIcon = largeIcon;
         return this;
      }

      public Builder setAudioFile(File audioFile) {
         this.mAudioFile = audioFile;
         return this;
      }

      /**
       * A null or empty path leaves any file set earlier in place. The File is created without
       * checking that it exists.
       */
      public Builder setAudioFile(String audioFile) {
         if (!TextUtils.isEmpty(audioFile)) {
            this.mAudioFile = new File(audioFile);
         }
         return this;
      }

      /**
       * AUTO needs both texts before it picks BIG_TEXT, while BIG_TEXT itself needs only
       * largeContent.
       */
      public Builder setLargeText(String largeContent, String summyContent) {
         this.mLargeContent = largeContent;
         this.mSummaryContent = summyContent;
         return this;
      }

      public Builder setLargeImage(Bitmap largeImage) {
         this.mLargeImage = largeImage;
         return this;
      }

      /**
       * The array is stored by reference, so later changes to it show up in instances built
       * afterwards and in those already built.
       */
      public Builder setInboxContent(String[] inboxContent) {
         this.mInboxContent = inboxContent;
         return this;
      }

      public Builder setIntent(PendingIntent intent) {
         this.mIntent = intent;
         return this;
      }

      public Builder setDeleteIntent(PendingIntent deleteIntent) {
         this.mDeleteIntent = deleteIntent;
         return this;
      }

      /**
       * The full-screen intent and its priority flag are always set together.
       */
      public Builder setFullScreeIntent(PendingIntent fullScreenIntent,
            boolean highPrirority) {
         this.mFullScreenIntent = fullScreenIntent;
         this.mHighPriority = highPrirority;
         return this;
      }
      
      public Builder setExtra(Parcelable extra) {
          this.extra = extra;
          return this;
       }
      
      public Builder setMid (String mid) {
    	  this.mMid = mid;
    	  return this;
      }
      
      public Builder setMode (int mode) {
    	  this.mode = mode;
    	  return this;
      }
      
      public Builder setSdkType (int sdkType) {
    	  this.sdkType = sdkType;
    	  return this;
      }

      /**
       * Each call makes a new instance from the Builder's current state, so one Builder can
       * produce several instances.
       */
      public NotificationUtils build() {
         return new NotificationUtils(this);
      }

   }
}
