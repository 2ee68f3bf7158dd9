package org.ixlavo.tmnav.app.ui;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.LinkedList;

import javax.swing.JOptionPane;

class RemoveWriter {
	
	/**
	 * Truncates the file and writes each element as one line ending in "\n". A failure closes the
	 * file and shows its message.
	 */
	public static void writeToFile(LinkedList input, String filepath){
		
				
		try (BufferedWriter toFile = new BufferedWriter(new FileWriter(filepath) )) {
				
				for(int i= 0 ; i<input.size(); i++){
					toFile.write((String)input.get(i)+ "\n");
				}
				
				
				toFile.flush();
				
			}
		
				catch(Exception e){
						JOptionPane.showMessageDialog(null, e.getMessage());
				}
	}

}
