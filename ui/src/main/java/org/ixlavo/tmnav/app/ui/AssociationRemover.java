package org.ixlavo.tmnav.app.ui;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**This class is used to remove an association based on its id*/
class AssociationRemover {

	/**This method is used to find the index of first line of an association in the file, based on the association id
	 * @param input - the content of the document, stored in one-dimensional string linked list
	 * @param id - the id of the association
	 * @return an integer which is the index of the first line of the association being queried
	 */
	public static int findFirstAssocIndex(LinkedList input, String id){
		
		// The id must fill the quotes exactly, so id a1 does not match a line with id "a12". The
		// words association, id and the quotes must appear in that order.
		Pattern p = Pattern.compile(".*" + "association" + ".*" + "id" + ".*" + "\\x22" 
				+ Pattern.quote(id) + "\\x22" + ".*");
		
		for(int i=0; i<input.size(); i++){
			Object o = input.get(i);
			
			// Elements that are not Strings are skipped.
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
	
	/**This method is used to find the next occurrence of the query association in case of duplicated associations.
	 * @param input - the content of the document, stored in one-dimensional string linked list
	 * @param id - the id of the association
	 * @param index - the index from which the search starts
	 * @return an integer which is the index of the first line of the association being queried
	 */
	public static int findNextAssocIndex(LinkedList input, String id, int index){
		
		Pattern p = Pattern.compile(".*" + "association" + ".*" + "id" + ".*" + "\\x22" 
				+ Pattern.quote(id) + "\\x22" + ".*");
		
		// The search starts at index inclusive, so passing the index of a match just found returns
		// that same index.
		for(int i=index; i<input.size(); i++){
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
	
	/**This method is used to determine whether an association has ended or not*/
	public static boolean isEndAssociation(String input){
		
		Pattern p = Pattern.compile(".*" + "</association>" + ".*");
		Matcher m = p.matcher(input);
		return m.matches();
		
	}
	
	/**This method is used to determine whether an association has started or not*/
	public static boolean isAssociation(String input){
		
		Pattern p = Pattern.compile(".*" + "association" + ".*" + "id" + ".*");
		Matcher m = p.matcher(input);
		return m.matches();
		
	}
	
	/**This method is used to remove an association, given the index of the first line of the association*/
    public static LinkedList removeAssociation(LinkedList input, int index){
    	
    	// This removes the opening line, every line up to the first line holding </association>,
    	// and then that line. A closing line must follow index, or get() throws.
    	input.remove(index);
    	while(!isEndAssociation((String)input.get(index))){
			
			input.remove(index);
			
		}
		input.remove(index);
    	
    	return input;
    	
    }
    
    /**This methods is used to find and remove an association, by passing the content of and id of an association to be removed.
     * It finds out all of associations with the same id, and removes them all from the file*/
    public static LinkedList removeAssoc(LinkedList input, String id){
    	
    	int index = AssociationRemover.findFirstAssocIndex(input, id);
		if(index != -1){
		
		// The search restarts from the top after each removal because removing lines shifts every
		// later index. It ends when no line matches.
		while((index = AssociationRemover.findFirstAssocIndex(input, id)) != -1){
		                   
				input = AssociationRemover.removeAssociation(input, index);
		}
		
		
    	
    	return input;
		}else{
			return input;
		}
    	
    }
    
    /**This method is used to determine whether a member has ended or not*/
    public static boolean isEndMember(String input){
		
		Pattern p = Pattern.compile(".*" + "</member>" + ".*");
		Matcher m = p.matcher(input);
		return m.matches();
		
	}
    
    /**This method is used to determine whether the line is indicates a member has started or not*/
    public static boolean isMember(String input){
		
		Pattern p = Pattern.compile(".*" + "member" + ".*" + "id" + ".*");
		Matcher m = p.matcher(input);
		return m.matches();
		
	}
    
    /**This method is used to determine whether a line contain a specific role*/
    public static boolean isRole(String input, String role){
		
		// The role must fill a quoted value after "member" and "id" on the same line, with or
		// without a leading "#".
		Pattern p = Pattern.compile(".*" + "member" + ".*" + "id" + ".*" + "\\x22#?" + Pattern.quote(role) + "\\x22" + ".*" );
		Matcher m = p.matcher(input);
		return m.matches();
		
	}
	
    /**This method is used to determine whether a line contain a specific players*/
    public static boolean isPlayer(String input, String player){
		
		// The player must fill the quoted href, with or without a leading "#".
		Pattern p = Pattern.compile(".*" + "topicRef" + ".*" + "xlink:href" + ".*" + "\\x22#?" + Pattern.quote(player) + "\\x22" + ".*");
		Matcher m = p.matcher(input);
		return m.matches();
		
	}
    
    /**This method is used to remove an association, given the roles and players involved,
     * by passing the content, id of an association along with the roles and players.
     * */
	public static LinkedList removeAssocByDetails(LinkedList input, String id, LinkedList roles, LinkedList players){
		
		//the number of the given members found in the association
		int counter = 0; 
		int temp = 0;
		boolean correctRole = false;
		boolean correctPlayer = false;
		
		// If roles and players differ in length, the input is returned unchanged.
		if(roles.size() != players.size())
			return input;
		
		int index = AssociationRemover.findFirstAssocIndex(input, id);
		temp = index;
		if(index != -1){
			counter = 0;
			
			//count how many of the given members there are in the association
			
		 for(int i=0; i<roles.size(); i++){
	    	String role = FirstLastSpacesRemoval.removeFirstLastSpaces((String)roles.get(i));
	    	
	    	String player = FirstLastSpacesRemoval.removeFirstLastSpaces((String)players.get(i));
	    	
	    	correctRole = false;
	    	correctPlayer = false;
	    	
			
	    	temp = index;
	    	
			// For each role/player pair, every member of the association is scanned. counter grows
			// once per member that holds both the role and the player. The association is removed
			// when counter equals roles.size().
			while(!AssociationRemover.isEndAssociation((String)input.get(temp))){
				
			//scan one member for the role and the player
			while(!AssociationRemover.isEndMember((String)input.get(temp))){
		
				if(AssociationRemover.isRole((String)input.get(temp), role)){
					correctRole = true;
					
				}else if(AssociationRemover.isPlayer((String)input.get(temp), player)){
					correctPlayer = true;
					
					
				}
				
				// The role is looked for on the member line and the player on a topicRef line
				// before </member>. A line counts for the role or the player, never both.
				temp++;
			}
			

			if(correctRole && correctPlayer){
				counter++;
			}
			// This steps past the </member> line. Both flags are reset so that each member is
			// judged on its own.
			temp++;
			correctRole = false;
			correctPlayer = false;
			}
	
		}
		
		if(counter == roles.size()){
			
			return AssociationRemover.removeAssociation(input, index);
			
		}else{
			
			
			// temp now points at the first association's </association> line. The search for
			// further associations with the same id starts there.
			temp = findNextAssocIndex(input, id, temp);
			index = temp;
			if(temp != -1){
			
			while((temp = findNextAssocIndex(input, id, temp)) != -1){
			
				index = temp;
			     //reset the number
				counter = 0;
				for(int i=0; i<roles.size(); i++){
			    	
					temp = index;
			    	// Like the first pass, this one trims spaces from the role and player before matching.
			    	String role = FirstLastSpacesRemoval.removeFirstLastSpaces((String)roles.get(i));
			    	String player = FirstLastSpacesRemoval.removeFirstLastSpaces((String)players.get(i));
			    	correctRole = false;
			    	correctPlayer = false;
			    	
					
			    	
					while(!AssociationRemover.isEndAssociation((String)input.get(temp))){
						
					while(!AssociationRemover.isEndMember((String)input.get(temp))){
						if(AssociationRemover.isRole((String)input.get(temp), role)){
							correctRole = true; 
						}else if(AssociationRemover.isPlayer((String)input.get(temp), player)){
							correctPlayer = true;
							
						}
						
						temp++;
					}
					
					if(correctRole && correctPlayer){
						
						counter++;
					}
					
					temp++;
					
					correctRole = false;
					correctPlayer = false;
					}
				
				}
				if(counter == roles.size()){
					
			        return AssociationRemover.removeAssociation(input, index);
					
				}else{
					continue;
					
				}
			}
			}else
				return input;

		}
		}else
			return input;
			// If no association with this id has a matching set of members, the input is returned
			// unchanged.
			return input;
			
		
	}
	
}
