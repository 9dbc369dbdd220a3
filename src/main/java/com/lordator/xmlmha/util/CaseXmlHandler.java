/*
 * SAX handler that fills a supplied CaseRecord, an image URL list and a field list from case XML.
 * characters accumulates text in textBuilder, which startElement clears and endElement reads, so
 * an element's text is whatever follows the latest opening tag. fieldName carries state from an
 * opening tag to its closing tag. The value "img" marks an image URL. The date marker flags a
 * field whose id matches a chart key, so that field's text also becomes the record's date.
 */
package com.lordator.xmlmha.util;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.model.FieldValue;

public class CaseXmlHandler extends DefaultHandler 
{
	//病例信息
	public CaseRecord caseData;
	//FieldValue
	FieldValue checkValue = null;
	//存储检查项目
	List checkValues = new ArrayList();
	//非法域
	String illegalTag = "";
	//当前解析的节点名称
	private String fieldName;
	//节点中的文本
	private String fieldText;
	//快速生成文本
	StringBuilder textBuilder = new StringBuilder("");
	//图片ulr列表
	public List imageUrls;
	//图表信息
	private List checkDates;
	public CaseXmlHandler(CaseRecord caseData, List imageUrls, List checkDates) 
	{
		super();
		this.caseData = caseData;
		this.imageUrls = imageUrls;
		this.checkDates = checkDates;
	}
	
	@Override
	public void startDocument() throws SAXException
	{		
		super.startDocument();
	}
	@Override
	public void endDocument()
	{
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException 
	{
		super.characters(ch, start, length);
		fieldText = new String(ch,start,length);
		// Text can arrive in several chunks for one node, so each chunk is appended rather than
		// assigned.
		textBuilder.append(fieldText);
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		textBuilder.replace(0, textBuilder.length(), "");
		if(caseData!=null)
		{
			if(localName.equals("item"))
			{
				// A missing attribute gives null, which overwrites any earlier value.
				caseData.setId(attributes.getValue("id"));
				String result = attributes.getValue("result");
				caseData.setResult(result);
				caseData.setScore(attributes.getValue("score"));
				caseData.setDate(attributes.getValue("date"));
				caseData.setNextDate(attributes.getValue("nextDate"));
			}
			else if(localName.equalsIgnoreCase("field"))
			{    
				//解析FieldValue并为其赋值
				checkValue = new FieldValue();
				checkValue.setFieldId(attributes.getValue("id"));
				checkValue.setName(attributes.getValue("title"));
				checkValue.setUnit(attributes.getValue("unit"));	

				//判断是否是检查日期
				if(checkDates != null)
					for(Object object : checkDates)
					{
						ChartConfig config = (ChartConfig)object;
						if(config == null || config.getKeyField() == null)
							continue;
						// Only the key part before the first '|' is compared, ignoring case: key
						// "A01|B02" matches field id "a01", and the first matching config sets the
						// marker.
						String param = config.getKeyField().split("\\|")[0];
						if(param == null || !param.equalsIgnoreCase(checkValue.getFieldId()))
							continue;
						fieldName = "检查日期";
						break;
					}
				
				// The field is added when it opens, so the list keeps document order before any
				// value arrives.
				checkValues.add(checkValue); 

			}
			else if(localName.equalsIgnoreCase("img"))
				fieldName = localName;
		}
		else if(localName.equalsIgnoreCase("img"))
			fieldName = localName;
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// An open img takes priority: its text goes to imageUrls when one was passed, otherwise to
		// the record's own list.
		if(fieldName != null && fieldName.equals("img"))
		{
			if("img".equals(qName))
			{
				if(imageUrls != null)
					imageUrls.add(textBuilder.toString());
				else
					caseData.getImageUrls().add(textBuilder.toString());	  
				fieldName = null;
			}
		}
		else if("field".equals(qName) && checkValue != null)
		{
			// The matched field's text replaces the date taken from the item attribute. Clearing
			// the marker keeps the next field from being read as a date.
			if("检查日期".equals(fieldName))
			{
				caseData.setDate(textBuilder.toString());
				fieldName = "";
			}
			checkValue.setValue(textBuilder.toString());
		}
	}
}
