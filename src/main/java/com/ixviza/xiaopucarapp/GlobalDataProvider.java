/*
 * Keeps a process-wide count per module id in a static map, which the two static methods write and
 * read.
 */
package com.ixviza.xiaopucarapp;

import java.util.HashMap;
import java.util.Map;

public class GlobalDataProvider {
	
	public static Map<String,Object> module_queues_number = new HashMap<String,Object>();
	
	public static void updateQueuesNumber(int module_id,int number){
		module_queues_number.put(module_id+"",number);
	}

	public static int getModuleQueuesNumber(int module_id){
		Object num = module_queues_number.get(module_id+"");
		if(null==num){
			return 0;
		}else{
			// Ids never stored read as 0; keys are the id's decimal string, so 7 is stored and
			// looked up under "7".
			return (Integer)num;
		}
	}
	
}
