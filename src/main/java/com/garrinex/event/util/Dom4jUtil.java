/*
 * Wraps a dom4j SAXReader that parses one XML document, from a file path or a classpath resource,
 * and keeps it in the document field for later XPath queries. A document must be opened first:
 * parseElement checks for this and returns an empty string, but getMuliElementNode does not. Parse
 * failures are logged, not thrown.
 */
package com.garrinex.event.util;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Dom4jUtil {
	File inputXml = null;
	SAXReader saxReader = null;
	Document document = null;
	private static Logger logger =  ProgramLog4j.getLogger("DHLOG");

	// 关闭外部实体解析，防止XXE
	private SAXReader createSaxReader()
	{
		SAXReader reader = new SAXReader();
		try {
			// If the parser rejects one of these features, the features after it are not set and
			// the reader is still returned after the error is logged.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			logger.error("disable xml external entities failed:"+e);
		}
		return reader;
	}

	public void openXmlfile(String xmlfilename)
	{ 
		 try{
			 	// Cleared first so that a failed parse leaves document null rather than the
			 	// previously opened document.
			 	inputXml=null;
			 	saxReader = null;
			 	document=null;
				inputXml=new File(xmlfilename);
				saxReader= createSaxReader();
	            document= saxReader.read(inputXml);
		 }
		      catch(DocumentException e){
		    	  logger.error("parse xml DocumentException:"+e.getMessage());
		      } 
	}
	
	public void openXmlfileFromClass(String  resourcename)
	{
		saxReader= createSaxReader();
		try {
			document= saxReader.read (getClass().getResourceAsStream(resourcename));
			
			} catch (DocumentException e) {
				logger.error("parse xml DocumentException:"+e);
	            
	        }  
	}
	
    /**
     * Returns the text of the last sElement child of the last node matched by the XPath sNodes.
     * For example, two matched nodes whose x children hold a and b yield b. No match gives an
     * empty string.
     */
    public String  parseElement(String sNodes,String sElement)
    {
       if(document==null) {
    	   logger.error("请打开xml文件。");
    	   return "";
       }
       if(sNodes.length()==0 ||sElement.length()==0) {
    	   logger.error("parseElement输入参数错误");
    	   return "";
       }
       String sRet="";
       List list =document.selectNodes(sNodes);
       for(Iterator iter=list.iterator();iter.hasNext();)
        {
        	Element element= (Element)iter.next();
            for(Iterator iterator=element.elementIterator(sElement);iterator.hasNext();)
            {
               Element elementsub=(Element)iterator.next();
               sRet=elementsub.getText();
           } 
              
       } 
      return sRet; 
    }
    
    /**
     * Returns the raw dom4j list of nodes matched by the XPath; throws NullPointerException if no
     * document was opened successfully.
     */
    public List getMuliElementNode(String xmlpath)
    {
        return document.selectNodes(xmlpath);
    }
}
