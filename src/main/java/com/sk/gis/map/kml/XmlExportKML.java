/*
 * Turns map objects into a KML file. SaveKMLData builds a DOM document with a kml root and one
 * Document node, ElementPlacemarkNodes adds a Placemark for each supported object, and an identity
 * Transformer writes the tree to the given path. Each position passes through the map's
 * Bessel-to-WGS84 conversion and is then scaled from map units to degrees. The map given to the
 * constructor is needed only for that conversion.
 */
package com.sk.gis.map.kml;

import com.sk.gis.map.SKBaseObject;
import com.sk.gis.map.SKConst;
import com.sk.gis.map.SKMap;
import com.sk.gis.map.SKMarker;
import com.sk.gis.map.SKPolygon;
import com.sk.gis.map.SKPolyline;
import com.sk.gis.map.SKPos;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes markers, polylines and polygons as KML Placemarks in WGS84 degrees, in the form
 * XmlImportKML reads back: one "lon,lat" pair per coordinate line, no altitude, and no empty
 * <name> (an empty element has no text child and stops the import).
 */
public class XmlExportKML {

	private SKMap mMap;

	public XmlExportKML(SKMap sMap) {
		mMap = sMap;
	}

	public boolean SaveKMLData(String KMLExportPath, ArrayList<SKBaseObject> mSKBaseObject) {
		// Stays false unless the whole tree was written; parser and transformer failures are
		// logged and reported as false.
		boolean bVal = false;
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("kml");
			rootElement.setAttribute("xmlns", "http://www.opengis.net/kml/2.2");
			doc.appendChild(rootElement);
			Element documentNode = doc.createElement("Document");
			rootElement.appendChild(documentNode);
			ElementPlacemarkNodes(mSKBaseObject, documentNode, doc);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// A StreamResult on a File writes to that path, replacing any file already there.
			transformer.transform(new DOMSource(doc), new StreamResult(new File(KMLExportPath)));
			bVal = true;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return bVal;
	}

	/**
	 * Bessel map units to "lon,lat" in WGS84 degrees.
	 */
	private String mKMLPosString(SKPos Pos) {
		SKPos mPos = mMap.BesselToWGS84(Pos);
		// Map units are 1/360000 degree, so x = 45900000 and y = 13500000 give "127.5,37.5".
		return (mPos.x / 360000.0) + "," + (mPos.y / 360000.0);
	}

	private void ElementPlacemarkNodes(ArrayList<SKBaseObject> mSKBaseObject,
			Element documentNode, Document doc) {
		for (int i = 0; i < mSKBaseObject.size(); i++) {
			SKBaseObject obj = mSKBaseObject.get(i);
			Element geometry;
			// Only markers carry a caption; lines and polygons leave it null and get no name
			// element.
			String caption = null;
			if (obj.GetObjectType() == SKConst.OBJGROUP_MARKER) {
				SKMarker mSKMarker = (SKMarker) obj;
				caption = mSKMarker.GetCaption();
				geometry = doc.createElement("Point");
				Element coordinates = doc.createElement("coordinates");
				// A point's coordinates hold a single pair with no line breaks.
				coordinates.appendChild(doc.createTextNode(mKMLPosString(mSKMarker.GetPos())));
				geometry.appendChild(coordinates);
			} else if (obj.GetObjectType() == SKConst.OBJGROUP_POLYLINE) {
				SKPolyline mSKPolyLine = (SKPolyline) obj;
				// Each pair sits on its own line, so two points become
				// "\n127.5,37.5\n127.6,37.5\n".
				StringBuilder sb = new StringBuilder("\n");
				for (int k = 0; k < mSKPolyLine.GetPointCount(); k++) {
					sb.append(mKMLPosString(mSKPolyLine.GetPoint(k))).append("\n");
				}
				geometry = doc.createElement("LineString");
				Element coordinates = doc.createElement("coordinates");
				coordinates.appendChild(doc.createTextNode(sb.toString()));
				geometry.appendChild(coordinates);
			} else if (obj.GetObjectType() == SKConst.OBJGROUP_POLYGON) {
				SKPolygon mSKPolygon = (SKPolygon) obj;
				StringBuilder sb = new StringBuilder("\n");
				for (int k = 0; k < mSKPolygon.GetPointCount(); k++) {
					sb.append(mKMLPosString(mSKPolygon.GetPoint(k))).append("\n");
				}
				geometry = doc.createElement("Polygon");
				// KML nests a polygon's outline as Polygon > outerBoundaryIs > LinearRing >
				// coordinates.
				Element outer = doc.createElement("outerBoundaryIs");
				Element ring = doc.createElement("LinearRing");
				Element coordinates = doc.createElement("coordinates");
				coordinates.appendChild(doc.createTextNode(sb.toString()));
				ring.appendChild(coordinates);
				outer.appendChild(ring);
				geometry.appendChild(outer);
			} else {
				// Objects of any other type are left out of the file.
				continue;
			}
			Element placemark = doc.createElement("Placemark");
			// Inside each Placemark the name goes before the geometry, and Placemarks follow the
			// list order.
			if (caption != null && caption.length() > 0) {
				Element nameNode = doc.createElement("name");
				nameNode.appendChild(doc.createTextNode(caption));
				placemark.appendChild(nameNode);
			}
			placemark.appendChild(geometry);
			documentNode.appendChild(placemark);
		}
	}
}
