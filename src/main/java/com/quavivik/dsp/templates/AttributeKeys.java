/*
 * Names the string keys that template layout JSON uses for element attributes. TemplateParser
 * copies every layout node entry except items into a TemplateAttributeSet under these names, and
 * reads type, key and items itself. The nested interfaces group extra keys for particular element
 * kinds. Those that extend AttributeKeys also inherit the shared margin, padding, size and
 * relative-layout keys, while VerticalFixed, ForeverSlide and DataShowView stand alone.
 */
package com.quavivik.dsp.templates;

public interface AttributeKeys {
    String ATTRI_MARGIN_LEFT = "margin_left";
    String ATTRI_MARGIN_RIGHT = "margin_right";
    String ATTRI_MARGIN_TOP = "margin_top";
    String ATTRI_MARGIN_BOTTOM = "margin_bottom";
    String ATTRI_MARGIN = "margin";
    String ATTRI_PADDING_LEFT = "padding_left";
    String ATTRI_PADDING_RIGHT = "padding_right";
    String ATTRI_PADDING_TOP = "padding_top";
    String ATTRI_PADDING_BOTTOM = "padding_bottom";
    String ATTRI_PADDING = "padding";
    String ATTRI_BACKGROUND_COLOR = "background_color";
    String ATTRI_WIDTH = "width";
    String ATTRI_HEIGHT = "height";
    String ATTRI_CORNER = "corner";
    /**
     * TemplateParser first offers this value to ContainerFactory and, only if no container comes
     * back, to ElementFactory.
     */
    String ATTRI_TYPE = "type";
    /**
     * Names the field whose value TemplateParser binds to a leaf view's data_bind tag, looked up
     * first in the data item's element map and then in the top-level data.
     */
    String ATTRI_KEY = "key";
    String ATTRI_ALPHA = "alpha";

    /**
     * Holds child layout nodes in a layout and per-item data maps in template data; it is never
     * copied into an attribute set.
     */
    String ATTRI_ITEMS = "items";

    //relative layout
    String ATTRI_ALIGN_PARENT_TOP = "align_parentTop";
    String ATTRI_ALIGN_PARENT_BOTTOM = "align_parentBottom";
    String ATTRI_ALIGN_PARENT_LEFT = "align_parentLeft";
    String ATTRI_ALIGN_PARENT_RIGHT = "align_parentRight";
    String ATTRI_CENTER_IN_PARENT = "center_inParent";

    String ATTRI_TO_TOP_OF = "to_topOf";
    String ATTRI_TO_BOTTOM_OF = "to_bottomOf";
    String ATTRI_TO_LEFT_OF = "to_leftOf";
    String ATTRI_TO_RIGHT_OF = "to_rightOf";

    String ATTRI_ALIGN_TOP_OF = "align_topOf";
    String ATTRI_ALIGN_BOTTOM_OF = "align_bottomOf";
    String ATTRI_ALIGN_LEFT_OF = "align_leftOf";
    String ATTRI_ALIGN_RIGHT_OF = "align_rightOf";

    String ATTRI_ID = "id";

    interface ViewKey extends AttributeKeys {
        String ATTRI_GRADIENT = "gradient";
    }

    interface RelativeLayoutAttr extends AttributeKeys {

    }

    /**
     * Gets the divider keys through VerticalFixed but not the shared keys of AttributeKeys.
     */
    interface HorizontalSlide extends VerticalFixed{
        String ATTRI_VISIBLE_COUNT = "visible_count";
    }

    interface VerticalFixed {
        String ATTRI_VERTICAL_DIVIDER = "vertical_divider";
        String ATTRI_HORIZONTAL_DIVIDER = "horizontal_divider";
        String ATTRI_DIVIDER = "divider";
        String ATTRI_DIVIDER_COLOR = "divider_color";
    }

    interface LinearLayoutAttributeKeys extends AttributeKeys{
        String ATTRI_DIRECTION = "direction";
    }

    interface ForeverSlide{
        String ATTRI_INTERVAL = "interval";
        String ATTRI_PAGE_ANCHOR = "page_anchor";
        String ATTRI_ANCHOR_OFFSET = "anchor_offset";
        String ATTRI_AUTO_SCROLL = "auto_scroll";
    }

    interface Text extends AttributeKeys {
        String ATTRI_ALIGN = "align";
        String ATTRI_ELLIPSIZE = "ellipsize";
        String ATTRI_FONT_SIZE = "font_size";
        String ATTRI_FONT_STYLE = "font_style";
        String ATTRI_FONT_COLOR = "font_color";
        String ATTRI_MAX_LINES = "max_lines";
        String ATTRI_LINES = "lines";
    }

    interface Image extends AttributeKeys {
        String ATTRI_SCALE_TYPE = "scale_type";
    }

    interface DataShowView {
        String BACKGROUND_IMAGE = "background_image";
    }
}
