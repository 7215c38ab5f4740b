/*
 * Copies the bundled credits.txt resource line by line into the plugin folder, but only once: if
 * the target file already exists, nothing is read or written.
 */
package com.jalretia.worldgenerator.config;

import com.jalretia.worldgenerator.WorldGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CreditsWriter {
	
	private static CreditsWriter instance = new CreditsWriter();
	
	public static CreditsWriter getInstance() {
		return instance;
	}
	
	private CreditsWriter() {
	}
	
	public void writeCredits() {
		String name = WorldGenerator.getInstance().getName();
		File file = new File("./plugins/" + name + "/credits.txt");
		if(file.exists()) {
			return;
		}
		
		BufferedReader bf;
		List<String> lines = new ArrayList<String>();
		String line;
		try {
			bf = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/credits.txt")));
			while((line = bf.readLine()) != null) {
				lines.add(line);
			}
			
			bf.close();
		} catch (Exception e) {
			// After a read failure the method still writes whatever lines were collected, possibly
			// none. That file then stops later copies through the existence check.
			e.printStackTrace();
		}
		
		FileWriter fw;
		try {
			fw = new FileWriter(file);
			
			for(String entry : lines) {
				fw.write(entry);
				fw.write(System.lineSeparator());
			}
			
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
