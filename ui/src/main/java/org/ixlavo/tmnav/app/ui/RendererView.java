package org.ixlavo.tmnav.app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.ixlavo.panckoucke.model.AMMember;
import org.ixlavo.panckoucke.model.AModel;
import org.ixlavo.panckoucke.model.AbstractorInstantiationException;
import org.ixlavo.panckoucke.model.ModelProvider;
import org.ixlavo.panckoucke.model.UnsupportedAMMemberClassException;
import org.ixlavo.panckoucke.notification.StateChangedNotification;
import org.ixlavo.panckoucke.store.StoreManager;
import org.ixlavo.panckoucke.store.StoreState;
import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.History;
import org.ixlavo.tmnav.app.TMNavRenderer;
import org.ixlavo.tmnav.app.TMNavView;
import org.ixlavo.tmnav.app.event.Event;
import org.ixlavo.tmnav.app.event.EventListener;
import org.ixlavo.tmnav.app.event.EventType;
import org.ixlavo.tmnav.env.AbstractionEnviroment;
import org.ixlavo.tmnav.env.NavContext;
import org.ixlavo.tmnav.env.desc.AbstractorDesc;
import org.ixlavo.tmnav.env.desc.RendererDesc;
import org.ixlavo.tmnav.env.desc.RendererViewDesc;

public class RendererView extends TMNavView implements EventListener {

	/**
	 * A one-element array serves both as the instance counter and as the lock that guards it.
	 */
	private static int instances[] = new int[1];
	private String id = null;
	private RendererViewUI rvUI = null;
	private boolean isPartOfMainRendererSpace = false;
	private AbstractionEnviroment abstractionEnv;
	protected AMMember currentMember = null;
	protected NavContext navCtx;
	protected History history = new History();
	protected String targetID;
	private boolean processBroadcastEvents = true;
	
	/**
	 * Creates a renderer view with the given NavContext and 
	 * a RendererViewDesc
	 * 
	 * The constructor implements following workflow:
	 *  <ul>
	 *  <li>store the NavContext NavContext</li>
	 *  <li>take id, title, broadcast flag and target view id from the
	 				given RendererViewDesc</li>
	 *  <li>create an AbstractionEnviroment AbstractionEnviroment</li>
	 *  <li>add a PropertyChangeListener to the change support
	 				managed by the AbstractionEnviroment AbstractionEnviroment</li>
	 *  <li>register this as listener for TMO_SELECTED Events and
	 				for TM_STATE_CHANGED Events</li>
	 *  <li>create a rendererViewUI with this Renderer View</li>
	 *  <li>get Renderer and Abstractor Description Items from
	 				the description manager provided by the NavContext NavContext</li>
	 *  <li>and use them to setup the abstractionEnvironment</li>
	 *  </ul>
	 *  
	 * @see RendererViewUI
	 * @see AbstractionEnviroment AbstractionEnviroment
	 */
	public RendererView(NavContext ctx, RendererViewDesc rvd) { 
		super(rvd.getTitle());
		this.id = rvd.getId();
		// The id from the description wins. An id is generated only when the description gives
		// none.
		if (id == null) {
			this.id = composeID();
		}
		this.processBroadcastEvents = rvd.isProcessingBroadcastEvents();
		
		navCtx = ctx;
		setName(rvd.getTitle());
		this.targetID = rvd.getTargetRendererViewId();
		
		abstractionEnv = new AbstractionEnviroment(navCtx.getDescriptionManager());
		// A renderer change only re-renders the model already in history. An abstractor change
		// re-abstracts. Any other property does both.
		abstractionEnv.getChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				if (pce.getPropertyName().equals("rendererDesc")) {
					attachRenderer();
					reRender();
				} else if (pce.getPropertyName().equals("abstractorDesc")) {
					reAbstract();
				} else {
					attachRenderer();
					reAbstract();
				}
			}
		});
		// Only selection and topic map state events reach tmnavEventFired.
		navCtx.getEventDispatcher().addListener(this, EventType.EV_TMO_SELECTED);
		navCtx.getEventDispatcher().addListener(this, EventType.EV_TM_STATE_CHANGED);
		// Created before the descriptions are set below, so that if setting them notifies the
		// listener, showModel finds rvUI in place.
		rvUI = new RendererViewUI(ctx, this);
		
		RendererDesc rd = ctx.getDescriptionManager().getRendererDescription(rvd.getRendererDescId());
		AbstractorDesc ad = ctx.getDescriptionManager().getAbstractorDescription(rvd.getAbstractorDescId());
		abstractionEnv.setRendererDesc(rd);
		abstractionEnv.setAbstractorDesc(ad);
	}
	
	private static String composeID() {
		int instanceNr;
		synchronized(instances) {
			// The counter starts at 0. It keeps two ids distinct even when both are made in the
			// same millisecond.
			instanceNr = instances[0]++;
		}
		return "RendererView" + System.currentTimeMillis() + "-" + instanceNr;
	}
	
	public String getID() {
		return id;
	}
	
	/** 
	 * Shows the content component of the current renderer,
	 * or clears the content if there is no renderer.
	 */
	private void attachRenderer() {
		TMNavRenderer renderer = abstractionEnv.getRenderer(this);
		if (renderer == null) {
			setContent(null);
		} else {
			setContent(renderer.getContentComponent());
		}
		arrange();
	}
	
	/**
	 * Returns the default Renderer View of this RendererView.
	 */
	public RendererView getDefaultRendererView() {
		// Falls back to the manager's default view when no view is found for targetID.
		RendererView rv = navCtx.getRendererViewManager().getRendererView(targetID);
		if (rv == null) return navCtx.getRendererViewManager().getDefaultRendererView();
		else return rv;
	}

	public void setDefaultRendererViewID(String id){
		targetID = id;
	}
	
	public String getDefaultRendererViewID(){
		return targetID;
	}
	
	public void setName(String name) {
		super.setName(name);
		// Keeps the component name and the view title the same.
		this.setTitle(name);
	}
	
	/**
	 * Processes the incoming TMNav Events.
	 * <dl>
	 *  <dt>TMO_SELECTED</dt>
	 *  <dd>the member is retrieved from the Event and then 
	 		doAbstractionProcess() is invoked. In other words, the
	 			underlying AbstractorDesc is used to get a 
	 				model of the given member. The model
	 					is then rendered by the renderer</dd>
	 * <dt>TM_STATE_CHANGED</dt>
	 * <dd>If the topic map of the current member is CLOSED or REMOVED,
	 	the current member, the shown model and the history are cleared</dd>
	 * </dl>	
	 */
	public void tmnavEventFired(Event e) {
		if (e.getEventType() == EventType.EV_TMO_SELECTED) {
			doAbstractionProcess((AMMember)e.getRelatedObject(), true, e.getClientData());
		} else if (e.getEventType() == EventType.EV_TM_STATE_CHANGED) {	
			//Close topicmap
			if(currentMember == null) return;
			StateChangedNotification n = (StateChangedNotification)e.getRelatedObject();
			TopicMapReference toBeClosed = n.getTopicmapRef();
			StoreState state = toBeClosed.getState();
			if(state.equals(StoreState.CLOSED)||
					state.equals(StoreState.REMOVED)){		
				//get current topic map ref
				try{
						StoreManager stMgr = navCtx.getPanckouckeContext().getStoreManager();
						TopicMapReference tmr = stMgr.getTopicmapReference(currentMember);
						// A member whose topic map can no longer be resolved is cleared as if its
						// map had been closed.
						if(tmr == null || toBeClosed.equals(tmr)){								
							currentMember = null;
							showModel(null);
							history.clear();
							rvUI.updateButtonState();
						}
					}catch(UnsupportedAMMemberClassException ex){
						ex.printStackTrace();
					}	
			}
		}
	}
	
	/**
	 * Causes the RendererView to do a re-render
	 */
	public void reRender() {
		// Shows the history's current model again without re-abstracting. An empty history does
		// nothing.
		AModel m = (AModel)history.getCurrent();
		if (m != null) {
			showModel(m);
		}
	}

	/**
	 * Causes the RendererView to do a re-abstraction
	 * of the TMO that is currently on Top of the history
	 */
	public void reAbstract() {
		AModel m = (AModel)history.getCurrent();
		if (m != null) {
			// Passes target null, so a view that ignores broadcast events does not re-abstract.
			// Passes true, so the result is added to the history as a new entry.
			AMMember mem = m.getCenterNode();
			doAbstractionProcess(mem, true, null);
		}
	}

	/**
	 * Shows the given model through
	 * use of the Renderer.
	 */
	void showModel(AModel model) {
		TMNavRenderer renderer = abstractionEnv.getRenderer(this);
		if (renderer != null) {
			renderer.renderModel(model);
		}
		// A null model, or one with no center node, clears the shown name.
		if (model != null && model.getCenterNode() != null) {
			rvUI.setCurrentName(model.getCenterNode().getLabel());
		} else {
			rvUI.setCurrentName(null);
		}
		rvUI.updateButtonState();
	}
	/**
	 * The Abstraction Process.
	 *  <ul>
	 *  <li>checks if the given member is null. If it is null, the
	 			method is finished with no effect.</li>
	 *  <li>checks if the given target is NOT NULL and NOT equal to
	 		this renderer view. If so, the method is finished with
	 		no effect.</li>
	 *  <li>if the target is null and this view does not process
	 		broadcast events, the method is finished with no effect.</li>
	 * <li>retrieves the AbstractorDesc from
	 	 		the abstraction environment</li>
	 *  <li>if the AbstractorDesc is null, the
			method is finished with no effect.</li>
	 *  <li>gets the model of the member from the model provider,
	 		using the abstractor class name and the abstraction
	 		context of the abstraction environment</li>
	 *  <li>stores the model in the history if requested and
	 		shows it through the renderer</li>
	 * </ul>
	 */
	public void doAbstractionProcess(AMMember member, boolean insertInHistory, Object target) {
		if (member == null) {
			return;
		}
		// The target is compared with this view object itself, not with its id.
		if (target != null && !target.equals(this)) {
			return;
		}
		if (target == null && !processBroadcastEvents) {
			return;
		}
		AbstractorDesc ad = abstractionEnv.getAbstractorDesc();
		if (ad == null) {
			return;
		}
		
		// Set before the lookup, so currentMember changes even when no model results.
		currentMember = member;
	
		AModel model = null;
		try{
			ModelProvider mp = navCtx.getPanckouckeContext().getModelProvider();
			model = mp.getModel(member, ad.getClassname(), abstractionEnv.getAbstractionContext());
		}catch(UnsupportedOperationException ex){
		}catch(AbstractorInstantiationException ex){
			ex.printStackTrace();
		}catch(UnsupportedAMMemberClassException ex){
			ex.printStackTrace();
		}

		// In every failure case above, model stays null, and nothing is shown or added to the
		// history.
		if(model != null){
			if (insertInHistory) history.addEntry(model);
			showModel(model);
		}
	}

	public AbstractionEnviroment getAbstractionEnviroment() {
		return abstractionEnv;
	}

	public boolean isPartOfMainRendererSpace() {
		return isPartOfMainRendererSpace;
	}

	public void setPartOfMainRendererSpace(boolean isPartOfMainRendererSpace) {
		this.isPartOfMainRendererSpace = isPartOfMainRendererSpace;
	}

	public History getHistory() {
		return history;
	}

	public RendererViewUI getUi() {
		return rvUI;
	}

	public boolean isProcessBroadcastEvents() {
		return processBroadcastEvents;
	}

	public void setProcessBroadcastEvents(boolean b) {
		this.processBroadcastEvents = b;
	}
}
