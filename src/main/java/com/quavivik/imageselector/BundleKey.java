/*
 * Holds the Intent and Bundle extra names, plus two integer codes, that screens use to pass data
 * to each other. The image picker launches its screens with KEY_PHOTO_PICKED_LIST,
 * KEY_SELECT_IMAGE_MAX_COUNT and KEY_SELECT_IMAGE_TYPE, and returns its picks under a result key.
 * Extras are looked up by string value, so sender and receiver must use matching strings, and two
 * constants that hold the same string address the same extra.
 */
package com.quavivik.imageselector;

public class BundleKey {
    public final static String SHOW_COMMENTS_DIRECTLY_KEY = "show_comments_directly_key";
    public final static String SHOW_COMMENTS_SHOW_KEYBOARD = "show_comments_show_keyboard";

    // fragment之间切换Key
    public final static String TAB_KEY = "tab";

    // 用于帖子评价，主要是存放评价的id
    public final static String COMMENT_KEY = "commentKey";
    public final static String TOPIC_KEY = "topicKey";
    public final static String TYPE_KEY = "typeKey";

    public static final String REPLIED_COMMENT_KEY = "repliedCommentKey";
    public static final String TYPE_TOPIC_COME_FROM_MAGAZINE = "magazine";
    public static final String COMMENT_ID = "commentid";
    public static final String TOPIC_ID = "topicid";
    // 杂志的id
    public static final String MAGAZINE_ID = "magazineid";
    // 杂志的图片地址
    public static final String MAGAZINE_IMAGE_URL = "magazineimageurl";
    // 杂志的标题
    public static final String MAGAZINE_TITLE = "magazinetitle";
    // 杂志期数sub
    public static final String MAGAZINE_SUB_ID = "magazinesubid";
    public static final String MAGAZINE_STAGE = "magazinestage";
    // 话题的来源
    public static final String ACTION_TOPIC_COME_FROM = "intent_topic_come_from";

    /**
     * Both picker activities read this with a default of 10 when the extra is absent.
     */
    public static final String KEY_SELECT_IMAGE_MAX_COUNT = "key_select_image_max_count";

    /**
     * Picker mode: 0 opens the camera and any other value opens the album.
     * SelectCameraOrAlbumBlankActivity uses 1 when the extra is missing.
     */
    public static final String KEY_SELECT_IMAGE_TYPE = "key_select_image_type";


    /**
     * Sent by SelectImagesActivity.start together with a folder name.
     */
    public final static String BUNDLE_IMAGES_FOLDER_NAME = "bundle_images_folder_name";

    // for putExtra
    public static final String KEY_PHOTO_PICKED_WITH_DATA = "bundle_fragment_search_circle_history";
    /**
     * Carries the current ArrayList of ImageItem into the picker screens as a Serializable extra.
     * It may be absent, in which case the receiver reads null.
     */
    public static final String KEY_PHOTO_PICKED_LIST = "bundle_photo_picked_list";


    public final static String GRADE_COMMENT_MODIFY_LIST = "gradeCommentModifyList";

    // 评论的等级
    public static final String COMMENT_LEVEL = "commentLevel";


    // 圈子的ID
    public static final String CIRCLE_ID = "circleid";
    public static final String CARD_ID = "cardId";
    public final static String BUNDLE_CIRCLE_SEARCH_TYPE = "bundle_circle_search_type";
    public final static String BUNDLE_NEW_POST_CIRCLE_ID = "bundle_new_post_topic_id";

    public final static String SUBSCRIBE_RESULT = "subscribe_result";

    /**
     * Integer codes kept beside the extra names. Their values differ from the picker's own request
     * codes, 1101 and 1102.
     */
    public static final int KEY_RESULT_CODE_FINISH = 21202;
    public static final int KEY_REQUEST_CODE_FINISH = 21201;

    /**
     * Holds the same string as KEY_PHOTO_PICKED_WITH_DATA. SelectImagesActivity writes its result
     * under this name and SelectCameraOrAlbumBlankActivity reads it under the other, so changing
     * one value alone means the picked list is not found.
     */
    public static final String KEY_FRAGMENT_SEARCH_CIRCLE_HISTORY = "bundle_fragment_search_circle_history";

    // 搜索
    public static final String KEY_SEARCH_KEY_WORD = "keyword";
    /**
     * The value is the bare string "type", so any other extra named "type" put into the same
     * Intent replaces it.
     */
    public static final String KEY_SEARCH_MODE = "type";

    public static final String KEY_APPRAISAL_NEED_BACK = "appraisal_need_back";

    /**
     * for topic from circle
     */
    public static final String KEY_TOPIC_FROM_CIRCLE = "topic_from_circle";
    public static final String KEY_CIRCLE_INFO = "circle_info";

    /**
     * topic info
     */
    public static final String KEY_TOPIC_INFO = "topic_info";

    /**
     * comment from topic info
     */
    public static final String KEY_COMMENT_FROM_TOPIC = "comment_from_topic";
    public static final String KEY_CRAD_FROM_STORE = "key_card_from_store";
    public static final String CATEGORY_LIST = "categoryList";
    public static final String KEY_TAG_ID = "tag_id";
    public static final String KEY_SCOPE_LEVEL = "scope_level";
    public static final String KEY_SCOPE_LEVEL_IDS = "scope_level_ids";
    public static final String KEY_SCOPE = "scope";
    public static final String CONTENT_ID = "contentId";

}
