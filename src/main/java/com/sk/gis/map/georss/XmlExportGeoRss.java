/*
 * Writes a list of map objects to a GeoRSS file: SaveGeoRSSData builds an rss and channel DOM,
 * ElementItemNodes adds one item per object, and the mGeoRssPosListStringMerge overloads turn each
 * object's points into text. Every point is passed through the map's BesselToWGS84 and divided by
 * 360000.0. The y value is written before x, which is the order XmlImportGeoRss reads back.
 */
package com.sk.gis.map.georss;

import com.sk.gis.map.SKBaseObject;
import com.sk.gis.map.SKMap;
import com.sk.gis.map.SKMarker;
import com.sk.gis.map.SKPolygon;
import com.sk.gis.map.SKPolyline;
import com.sk.gis.map.SKPos;
import com.sk.gis.map.kml.SKKMLPos;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlExportGeoRss {

	/**
	 * Used only for the BesselToWGS84 conversion in all three position formatters.
	 */
	private SKMap mMap;

	public XmlExportGeoRss(SKMap sMap) {
		mMap = sMap;
	}

	/**
	 * Returns false after a ParserConfigurationException or TransformerException, each of which is
	 * printed, and true otherwise. Other runtime exceptions, such as a failed cast in
	 * ElementItemNodes, reach the caller.
	 */
	public boolean SaveGeoRSSData(String GeoRSSExportPath,ArrayList<SKBaseObject> mSKBaseObject) {
		boolean bVal = true;
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// Document Set
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("rss");
			doc.appendChild(rootElement);
			// Both prefixes are declared as plain attributes on the root so that the georss:
			// element names created in ElementItemNodes are bound in the written file.
			Attr rootattr = doc.createAttribute("xmlns:georss");
			rootattr.setValue("http://www.georss.org/georss");
			rootElement.setAttributeNode(rootattr);
			Attr rootattrSecond = doc.createAttribute("xmlns:gml");
			rootattrSecond.setValue("http://www.opengis.net/gml");
			rootElement.setAttributeNode(rootattrSecond);
			Element documentNode = doc.createElement("channel");
			rootElement.appendChild(documentNode);
			// The channel starts with a fixed link text and an empty title and description, and
			// the items follow them.
			Element nameNode = doc.createElement("link");
			nameNode.appendChild(doc.createTextNode("made in example"));
			documentNode.appendChild(nameNode);
			Element styleNode = doc.createElement("title");
			documentNode.appendChild(styleNode);
			Element styleMapNode = doc.createElement("description");
			documentNode.appendChild(styleMapNode);
			// The tree must be complete here, because the transform below serializes it in one
			// pass.
			ElementItemNodes(mSKBaseObject, documentNode, doc);
			// Making Transformer for write to file
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(GeoRSSExportPath));
			transformer.transform(source, result);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			bVal = false;
		} catch (TransformerException e) {
			e.printStackTrace();
			bVal = false;
		}
		return bVal;
	}

	/**
	 * Formats one "y,x" pair. Example: a converted position of y 13500000 and x 45720000 gives
	 * 37.5 and 127.0, so the text is "37.5,127.0", which checkNodePointPosValue reads back as y
	 * 37.5, x 127.0.
	 */
	public String mGeoRssPosListStringMerge(SKMarker mSKMarker) {
		SKKMLPos kPos = new SKKMLPos();
		new SKPos();
		SKPos mPos = mSKMarker.GetPos();
		mPos = mMap.BesselToWGS84(mPos);
		kPos.x = mPos.x / 360000.0;
		kPos.y = mPos.y / 360000.0;
		return kPos.y + "," + kPos.x;
	}

	/**
	 * Writes "y x " for each vertex in index order, with one space after every number, so the text
	 * ends in a space that the importer trims off. A polyline with no points gives an empty
	 * string, which the importer turns into no object. Each vertex is copied into a new SKPos
	 * before conversion.
	 */
	public String mGeoRssPosListStringMerge(SKPolyline mSKPolyLine) {
		StringBuilder sb = new StringBuilder();
		int cnt = mSKPolyLine.GetPointCount();
		for (int i = 0; i < cnt;) {
			SKKMLPos kPos = new SKKMLPos();
			SKPos mPos = new SKPos();
			mPos.x = mSKPolyLine.GetPoint(i).x;
			mPos.y = mSKPolyLine.GetPoint(i).y;
			mPos = mMap.BesselToWGS84(mPos);
			kPos.x = mPos.x / 360000.0;
			kPos.y = mPos.y / 360000.0;
			sb.append(Double.toString(kPos.y));
			sb.append(" ");
			sb.append(Double.toString(kPos.x));
			sb.append(" ");
			i++;
		}
		return sb.toString();
	}

	/**
	 * Uses the same format as the polyline overload: points converting to (37.5, 127.0) and (37.6,
	 * 127.1) give "37.5 127.0 37.6 127.1 ", and no closing point is added.
	 */
	public String mGeoRssPosListStringMerge(SKPolygon mSKPolygon) {
		StringBuilder sb = new StringBuilder();
		int cnt = mSKPolygon.GetPointCount();
		for (int i = 0; i < cnt;) {
			SKKMLPos kPos = new SKKMLPos();
			SKPos mPos = new SKPos();
			mPos.x = mSKPolygon.GetPoint(i).x;
			mPos.y = mSKPolygon.GetPoint(i).y;
			mPos = mMap.BesselToWGS84(mPos);
			kPos.x = mPos.x / 360000.0;
			kPos.y = mPos.y / 360000.0;
			sb.append(Double.toString(kPos.y));
			sb.append(" ");
			sb.append(Double.toString(kPos.x));
			sb.append(" ");
			i++;
		}
		return sb.toString();
	}

	/**
	 * Creates an item for every object in list order, and an object whose type is not 1, 2 or 3
	 * leaves an empty item. The type code picks the cast, so a code that does not match the
	 * object's class throws ClassCastException.
	 */
	private void ElementItemNodes(ArrayList<SKBaseObject> mSKBaseObject,
			Element documentNode, Document doc) {
		for (int i = 0; i < mSKBaseObject.size(); i++) {
			Element docChannelItemNode = doc.createElement("item");
			documentNode.appendChild(docChannelItemNode);

			if (mSKBaseObject.get(i).GetObjectType() == 1) {
				// 正規 PointOBJECT 유형 일경우
				SKMarker mSKMarker = (SKMarker) mSKBaseObject.get(i);
				// Only markers carry a caption into the title; lines and polygons get an empty
				// one.
				Element itemCaptionNode = doc.createElement("title");
				itemCaptionNode.appendChild(doc.createTextNode(mSKMarker
						.GetCaption()));
				docChannelItemNode.appendChild(itemCaptionNode);
				Element itemDescriptionNode = doc.createElement("description");		
				itemDescriptionNode.appendChild(doc.createTextNode(""));		
				docChannelItemNode.appendChild(itemDescriptionNode);
				Element itemGeoPoint = doc.createElement("georss:point");
				itemGeoPoint.appendChild(doc
						.createTextNode(mGeoRssPosListStringMerge(mSKMarker)));
				docChannelItemNode.appendChild(itemGeoPoint);
			} else if (mSKBaseObject.get(i).GetObjectType() == 2) {
				// 正規 LINEOBJECT 유형 일경우
				SKPolyline mSKPolyLine = (SKPolyline) mSKBaseObject.get(i);
				Element itemCaptionNode = doc.createElement("title");		
				itemCaptionNode.appendChild(doc.createTextNode(""));
				docChannelItemNode.appendChild(itemCaptionNode);
				Element itemDescriptionNode = doc.createElement("description");		
				itemDescriptionNode.appendChild(doc.createTextNode(""));		
				docChannelItemNode.appendChild(itemDescriptionNode);
				Element itemGeoPoint = doc.createElement("georss:line");
				itemGeoPoint.appendChild(doc
						.createTextNode(mGeoRssPosListStringMerge(mSKPolyLine)));
				docChannelItemNode.appendChild(itemGeoPoint);
			} else if (mSKBaseObject.get(i).GetObjectType() == 3) {
				// 正規 POLYGON 유형 일경우
				SKPolygon mSKPolygon = (SKPolygon) mSKBaseObject.get(i);
				Element itemCaptionNode = doc.createElement("title");
				itemCaptionNode.appendChild(doc.createTextNode(""));
				docChannelItemNode.appendChild(itemCaptionNode);
				Element itemDescriptionNode = doc.createElement("description");		
				itemDescriptionNode.appendChild(doc.createTextNode(""));		
				docChannelItemNode.appendChild(itemDescriptionNode);
				Element itemGeoPoint = doc.createElement("georss:polygon");
				itemGeoPoint.appendChild(doc
						.createTextNode(mGeoRssPosListStringMerge(mSKPolygon)));
				docChannelItemNode.appendChild(itemGeoPoint);
			}
		}
	}
}
