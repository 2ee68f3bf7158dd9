/*
 * Makes one renderer view for each description that the descriptions list and keeps the views in
 * that order. The first view listed is the default. Views marked for the main frame are also kept
 * in a separate list, in the same order.
 */
package org.ixlavo.tmnav.env;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ixlavo.tmnav.app.ui.RendererView;
import org.ixlavo.tmnav.env.desc.RendererViewDesc;

/** Makes the renderer views that the descriptions list; the first is the default view. */
public class RendererViewManager {
	/**
	 * A LinkedHashMap keeps the listing order. A repeated id replaces the earlier view but keeps
	 * that earlier view's place.
	 */
	private Map<String, RendererView> views = new LinkedHashMap<String, RendererView>();
	private List<RendererView> mainFrameViews = new ArrayList<RendererView>();

	public RendererViewManager(NavContext ctx) {
		for (RendererViewDesc d : ctx.getDescriptionManager().getRendererViewDescriptions()) {
			RendererView rv = new RendererView(ctx, d);
			views.put(rv.getID(), rv);
			if (d.isPartOfMainFrame()) mainFrameViews.add(rv);
		}
	}

	public List<RendererView> getRendererViewsForMainFrame() {
		return mainFrameViews;
	}

	public Collection<RendererView> getRendererViews() {
		return views.values();
	}

	public RendererView getRendererView(String id) {
		return views.get(id);
	}

	/**
	 * Expects at least one described view, since an empty map makes next() throw
	 * NoSuchElementException.
	 */
	public RendererView getDefaultRendererView() {
		return views.values().iterator().next();
	}
}
