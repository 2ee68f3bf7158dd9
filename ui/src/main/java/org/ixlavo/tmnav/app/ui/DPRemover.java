package org.ixlavo.tmnav.app.ui;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**This class is used to remove a Design Pattern based on its id*/
class DPRemover {

	/**This method is used to find the index of a Design Pattern, based on its id*/
	public static int findFirstDPIndex(LinkedList input, String id){
		
		// Here the id must fill the quotes exactly, so id a1 does not match "a12".
		Pattern p = Pattern.compile(".*" + "topic" + ".*" + "id" + ".*" + "\\x22" 
				+ Pattern.quote(id) + "\\x22" + ".*");
		
		for(int i=0; i<input.size(); i++){
			Object o = input.get(i);
			
			if(o instanceof String){
			
			   String data = (String)o;
			   Matcher m = p.matcher(data);
		
			 if(m.matches())
			 {
				 return i;
			 }
			
		
			}
		
		}
		return -1;
	}
	
	
	public static boolean isDP(String input){
		
		// This is true for a topicRef whose quoted href contains "Design" followed later by
		// "Pattern".
		Pattern p = Pattern.compile(".*"+"topicRef" + ".*" + "xlink" + ".*" + "href" + ".*" + "\\x22" + ".*" + "Design"
		+ ".*" + "Pattern" + ".*" + "\\x22" + ".*" );
		
		Matcher m = p.matcher(input);
		
		return m.matches();
		
	}
	
	/**This method is used to find the first line in the file that refers to the given id */
    public static int findNextDPRef(LinkedList input, String id){
		
		// The href must be the id, with or without a leading "#". For example, "#dp1" matches
		// id dp1, and "#xdp1" does not.
		Pattern p = Pattern.compile(".*" + "topicRef" + ".*" + "xlink" + ".*" + "href" + ".*" + "\\x22" + "#?" 
				+ Pattern.quote(id) + "\\x22" + ".*");
		
		for(int i=0; i<input.size(); i++){
			Object o = input.get(i);
			
			if(o instanceof String){
			
			   String data = (String)o;
			   Matcher m = p.matcher(data);
		
			 if(m.matches())
			 {
				 return i;
			 }
			
		
			}
		
		}
		return -1;
	}
    /**This methods is used to find and remove a Design Pattern, by passing the id.*/
	public static LinkedList removeDP (LinkedList input, String id){
    	
    	int index = DPRemover.findFirstDPIndex(input, id);
    	
    	if(index != -1){
    		return DPRemover.removeDPTopic(input, index);
    	}else{
    		return input;
    	}
    	
    	
    }
    /**This method is used to remove a Design Pattern */
	public static LinkedList removeDPTopic(LinkedList input, int index){
    	
    	int temp = index;
    	int sign = 0;
    	// The scan runs from the topic start to its </topic> line. That line must exist, or get()
    	// throws.
    	while(!DPRemover.isEndTopic((String)input.get(temp)))
    	{
    		
    		if(DPRemover.isDP((String)input.get(temp))) {
    			sign = 1;
    			break;
    		}
    		
    		temp++;
    			
    	}
    			
    	// The topic is removed only if it references a Design Pattern; otherwise the input is
    	// unchanged.
    	if(sign == 1){
    		input.remove(index);	
    		while(!DPRemover.isEndTopic((String)input.get(index))){
    			
    		    		input.remove(index);
    		    		
    		    	}
    		    	input.remove(index);
    	}
    	
    	return input;
    	
    }
	/**This method is used to determine whether the topic starting at the given index is a Design Pattern*/
    public static boolean confirmRemoveDPTopic(LinkedList input, int index){
    	
    	int temp = index;
    	int sign = 0;
    	while(!DPRemover.isEndTopic((String)input.get(temp)))
    	{
    		
    		if(DPRemover.isDP((String)input.get(temp))){
    			sign = 1;
    			break;
    		}
    		
    		temp++;
    		
    	}
    			
    	if(sign == 1){
    		return true;
    	}
    	
    	return false;
    	
    }
    
    public static boolean isEndTopic(String input){
		
		Pattern p = Pattern.compile(".*" + "</topic>" + ".*");
		Matcher m = p.matcher(input);
		return m.matches();
		
	}
    
    public static boolean isTopic(String input){
		
		Pattern p = Pattern.compile(".*" + "<topic\\s" + ".*" + "id" + ".*");
		Matcher m = p.matcher(input);
		return m.matches();
		
	}
    /**This method is used to remove a design pattern together with every topic and association that still refers to it*/
    public static LinkedList finalizeRemove(LinkedList input, String id){
    	
    	int index = findFirstDPIndex(input, id);
    	
    	// Nothing is removed unless the topic with this id is a Design Pattern.
    	if(index != -1 && confirmRemoveDPTopic(input, index)){
    		
    		input = removeDPTopic(input, index);
    		
    		// Each remaining reference to the id takes its whole enclosing topic or association
    		// with it. The search restarts from the top because removals shift indices.
    		index = findNextDPRef(input, id);
    		
    		while(index != -1){
    			
    			//walk back to the start of the enclosing topic or association
    			while(!isTopic((String)input.get(index))){
    				if(AssociationRemover.isAssociation((String)input.get(index))){
    					break;
    				}
    				index--;
    			}
    			
    			// A line matching both checks is treated as a topic.
    			if(isTopic((String)input.get(index))){
    				input.remove(index);	
    		    	while(!isEndTopic((String)input.get(index))){
    		    			
    		    		input.remove(index);
    		    		
    		    	}
    		    	input.remove(index);
    			}else if(AssociationRemover.isAssociation((String)input.get(index))){
    				input.remove(index);	
    		    	while(!AssociationRemover.isEndAssociation((String)input.get(index))){
    		    			
    		    		input.remove(index);
    		    		
    		    	}
    		    	input.remove(index);
    			}
    			
    			// The loop ends once no line refers to the id.
    			index = findNextDPRef(input, id);
    			
       		}
    	}
    	
    	return input;
    	
    }
    
    
}
