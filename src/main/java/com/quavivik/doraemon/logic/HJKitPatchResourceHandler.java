/*
 * Handles patch resources under the same strategy interface as the other handlers, but both
 * methods do nothing. onHandleResource starts no download and records nothing, and
 * generateAssembledResource returns null, so callers receive no model for patches.
 */
package com.quavivik.doraemon.logic;

import android.content.Context;

import com.quavivik.doraemon.model.HJKitPatchAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;

public class HJKitPatchResourceHandler implements IHandleResourceStrategy<HJKitPatchAssembledResourceModel> {
    @Override
    public <D extends HJKitResource> void onHandleResource(Context context, D hjKitResource, HJResourceUpdateModel hjResourceUpdateModel) {

    }

    @Override
    public <D extends HJKitResource> HJKitPatchAssembledResourceModel generateAssembledResource(Context context, D hjKitResource) {
        return null;
    }
}
