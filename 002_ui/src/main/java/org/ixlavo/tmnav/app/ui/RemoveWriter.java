package org.ixlavo.tmnav.app.ui;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.LinkedList;

class RemoveWriter {
	
	/**
	 * Truncates the file and writes each element as one line ending in "\n". Failures only print
	 * their message.
	 */
	public static void writeToFile(LinkedList input, String filepath){
		
				
		try {
				BufferedWriter toFile = new BufferedWriter(new FileWriter(filepath) );
				
				for(int i= 0 ; i<input.size(); i++){
					toFile.write((String)input.get(i)+ "\n");
				}
				
				
				toFile.flush();
				toFile.close();
				
			}
		
				catch(Exception e){
						System.out.println(e.getMessage());
				}
	}

}
