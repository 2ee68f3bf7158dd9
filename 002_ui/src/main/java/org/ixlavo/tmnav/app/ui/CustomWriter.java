package org.ixlavo.tmnav.app.ui;

class CustomWriter {
	
	
	/**
	 * Modifier 1, 2 or 3 selects the exact, case-sensitive label to compare with. Any other value
	 * gives false.
	 */
	public static boolean compareValue(String input, int modifier){
		
		if(modifier == 1){
			return input.equals(new String("Non-Functional Requirement"));
		}else if(modifier == 2){
			return input.equals(new String("Quality Attribute"));
		}else if(modifier == 3){
			return input.equals(new String("Design Pattern"));
		}
		
		return false;
		
	}
	
	 

}
