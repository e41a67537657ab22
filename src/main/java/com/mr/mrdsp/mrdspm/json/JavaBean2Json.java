/*
 * Converts market protocol beans to and from JSON text with org.json. beanToJson writes the head
 * fields under lowercase keys and nests the body twice, giving
 * {"dataHead":{...},"dataBody":{"dataBody":{...}}}. jsonToBean reads uppercase keys instead and
 * fills a protocol only for one message type. Both methods print any exception and return null.
 */
package com.mr.mrdsp.mrdspm.json;

import com.mr.mrdsp.mrdspm.data.market.CodeInfo;
import com.mr.mrdsp.mrdspm.protocol.DataBody;
import com.mr.mrdsp.mrdspm.protocol.DataHead;
import com.mr.mrdsp.mrdspm.protocol.MarketProtocol;
import com.mr.mrdsp.mrdspm.protocol.MessageType;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaBean2Json {
	public static String beanToJson(MarketProtocol javaBean) {
		String jsonStr=null;
		try {
			JSONObject json=new JSONObject();
			JSONObject datahead=new JSONObject();
			JSONObject databody=new JSONObject();
			JSONObject bodychild=new JSONObject();
			DataHead head=javaBean.getDataHead();
			datahead.put("encrypt",head.getEncrypt());
			datahead.put("extend1", head.getExtend1());
			datahead.put("extend2", head.getExtend2());
			datahead.put("length", head.getLength());
			datahead.put("encode", head.getEncode());
			datahead.put("m_nType", head.getM_nType());
			json.put("dataHead", datahead);
			DataBody body=javaBean.getDataBody();
			// With no body, the null value goes in place of a nested object; any exception in this
			// method makes the return value null.
			if(body!=null){
				Object dataChild=body.getDataBody();
				// Only a CodeInfo payload is copied; any other payload leaves bodychild empty, so
				// the output holds "dataBody":{"dataBody":{}}.
				if(dataChild instanceof CodeInfo){
					JSONArray array=new JSONArray();
					String[] str=((CodeInfo) dataChild).getM_cCode();
					// Each code string keeps its order in the array; a null code array would throw
					// here and the method would return null.
					for(String temp:str){
						array.put(temp);
					}
				
					bodychild.put("m_cCode", array);
					bodychild.put("m_cCodeType", ((CodeInfo) dataChild).getM_cCodeType());
				}
				databody.put("dataBody",bodychild);
				json.put("dataBody", databody);
			}else{
				json.put("dataBody", null);
			}
			jsonStr=json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return jsonStr;
	}
	
	public static KeyBean jsonToBean(String strJson){
		MarketProtocol marketProtocol = null;
		DataHead dataHead=null;
		DataBody dataBody=null;
		JSONObject json;
		JSONObject datahead;
		JSONObject databody;
		try {
			json = new JSONObject(strJson);
			// Both head and body objects must exist under these exact uppercase keys, or
			// getJSONObject throws and null is returned.
			datahead=json.getJSONObject("DATAHEAD");
			databody=json.getJSONObject("DATABODY");
			String m_nType=datahead.getString("M_NTYPE");
					marketProtocol=new MarketProtocol();
					dataHead=new DataHead((byte)datahead.getInt("ENCODE"), (byte)datahead.getInt("ENCRYPT"), (byte)datahead.getInt("EXTEND1"),
										(byte)datahead.getInt("EXTEND2"), datahead.getInt("LENGTH"), m_nType);
					// For any type other than REQUESTTYPEMARKET[2], the returned protocol keeps no
					// head and no body, though dataHead was built.
					if(m_nType!=null&&!("").equals(m_nType)){
						if(MessageType.REQUESTTYPEMARKET[2].equals(m_nType)){
							dataBody=new DataBody<String>();
							// The string payload is read from a DATABODY key nested inside the
							// DATABODY object.
							dataBody.setDataBody(databody.getString("DATABODY"));
							marketProtocol.setDataBody(dataBody);
							marketProtocol.setDataHead(dataHead);
						}
						
					}
		} catch (Exception e) {
			marketProtocol=null;
			e.printStackTrace();
		}
		
		return marketProtocol;
	}	
}
