/*
 * Reads a GeoRSS file back into SKGeoRssPoint, SKGeoRssPolyLine and SKGeoRssPolyGon objects.
 * LoadGeoRSSDataInXML parses the file and hands every item element to checkNodeParent. For each
 * georss:point, georss:line or georss:polygon child it finds, checkNodeParent passes that item's
 * whole child list to the matching check method. Those methods collect the title, description and
 * coordinates, and the PosValue helpers split the coordinate text, putting the first value of each
 * pair in y and the second in x. Items whose coordinates do not parse are dropped.
 */
package com.sk.gis.map.georss;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlImportGeoRss {
	/**
	 * Tag name searched for in the parsed document.
	 */
	public static class Property {
		private static String Item = "item";
	}

	private static void checkNodeParent(
			ArrayList<SKGeoRssBaseObject> mGeoRSSData, NodeList nList, int Idx) {
		if (nList != null && nList.getLength() > 0) {
			// 1Lv 에 item으로 싸여있는 존재들을 하나씩 객체화 한다..
			for (int i = 0; i < nList.getLength(); i++) {
				NodeList cNodeList = nList.item(i).getChildNodes();
				// Returning here stops the scan of all remaining items, not just this one.
				if (cNodeList == null){
					return;
				}
				for (int j = 0; j < cNodeList.getLength(); j++) {
					Node node = cNodeList.item(j);
					String ItemNode = node.getNodeName();
					// The raw qualified name is compared, ignoring case, so the prefix must be
					// georss; the same namespace under another prefix is not recognized.
					if (ItemNode.compareToIgnoreCase("georss:point") == 0) {
						SKGeoRssPoint mGeoPointItem = checkNodeGPoint(cNodeList);
						if (mGeoPointItem != null)
							mGeoRSSData.add(mGeoPointItem);
					} else if (ItemNode.compareToIgnoreCase("georss:line") == 0) {
						SKGeoRssPolyLine mGeoPolyLineItem = checkNodePolyLine(cNodeList);
						if (mGeoPolyLineItem != null)
							mGeoRSSData.add(mGeoPolyLineItem);
					} else if (ItemNode.compareToIgnoreCase("georss:polygon") == 0) {
						SKGeoRssPolyGon mGeoPolyGonItem = chechNodeGPolyGon(cNodeList);
						if (mGeoPolyGonItem != null)
							mGeoRSSData.add(mGeoPolyGonItem);
					}
				}
			}
		}
	}

	/**
	 * Because iCheck is never raised here, every child is scanned, and the last non-empty title,
	 * description and georss:line values win. The method returns null when no georss:line text
	 * parses.
	 */
	private static SKGeoRssPolyLine checkNodePolyLine(NodeList nList) {
		SKGeoRssPolyLine mGeoRssLine = null;
		if (nList != null && nList.getLength() > 0) {
			String mGPolyLineCaption = "";
			String mGPolyLineDescription = "";
			SKGeoRssPos[] mGPos = null;
			int iCheck = 0;
			for (int i = 0; i < nList.getLength(); i++) {
				Node mRPolyLineNode = nList.item(i);
				Node mRPolyLineSNode = mRPolyLineNode.getFirstChild();
				if (mRPolyLineSNode == null) continue; // an empty element (e.g. <description/>) has no value
				String ItemNode = mRPolyLineNode.getNodeName();
				if (ItemNode.compareToIgnoreCase("title") == 0) {
					mGPolyLineCaption = mRPolyLineSNode.getNodeValue();
				} else if (ItemNode.compareToIgnoreCase("description") == 0) {
					mGPolyLineDescription = mRPolyLineSNode.getNodeValue();
				} else if (ItemNode.compareToIgnoreCase("georss:line") == 0) {
					String mPosValue = mRPolyLineSNode.getNodeValue();
					mGPos = checkNodePolyLinePosValue(mPosValue);
				}
				if (iCheck >= 3) {
					break;
				}
			}

			if (mGPos != null) {
				mGeoRssLine = new SKGeoRssPolyLine(mGPolyLineCaption,
						mGPolyLineDescription, mGPos);
			}
			return mGeoRssLine;
		}

		return mGeoRssLine;
	}

	/**
	 * Splits on commas when the text has any comma, and otherwise on spaces, then pairs the tokens
	 * as (y, x). Example: "37.5 127.0 37.6 127.1 " is trimmed to four tokens and gives (y 37.5, x
	 * 127.0) and (y 37.6, x 127.1). A trailing odd token is ignored. Text with neither separator
	 * returns null. An empty token from doubled separators, or a mixed token such as "127.0 37.6"
	 * from "37.5,127.0 37.6,127.1", makes parseDouble throw, and the method returns null.
	 */
	private static SKGeoRssPos[] checkNodePolyLinePosValue(String mPosString) {
		String[] mRGPolyString = null;
		SKGeoRssPos[] mGPos = null;
		String mLPosPolyString = mPosString.trim();
		int rIndex = 0;
		try {
			if (mLPosPolyString.contains(",")) {
				mRGPolyString = mLPosPolyString.split(",");
				mGPos = new SKGeoRssPos[mRGPolyString.length / 2];
				// k advances twice per pass, once in the header and once in the body, so each pass
				// consumes one pair.
				for (int k = 0; k + 1 < mRGPolyString.length; k++) {
					int j = k + 1;
					mGPos[rIndex] = new SKGeoRssPos();
					mGPos[rIndex].y = Double.parseDouble(mRGPolyString[k]);
					mGPos[rIndex].x = Double.parseDouble(mRGPolyString[j]);
					rIndex++;
					k++;
				}

			} else if (mLPosPolyString.contains(" ")) {
				mRGPolyString = mLPosPolyString.split(" ");
				mGPos = new SKGeoRssPos[mRGPolyString.length / 2];
				for (int k = 0; k + 1 < mRGPolyString.length; k++) {
					int j = k + 1;
					mGPos[rIndex] = new SKGeoRssPos();
					mGPos[rIndex].y = Double.parseDouble(mRGPolyString[k]);
					mGPos[rIndex].x = Double.parseDouble(mRGPolyString[j]);
					rIndex++;
					k++;
				}
			}
			if (mRGPolyString != null && rIndex != mRGPolyString.length / 2) {
				SKGeoRssPos[] tGPos = new SKGeoRssPos[rIndex];
				for (int i = 0; i < rIndex; i += 2) {
					tGPos[i].y = mGPos[i].y;
					tGPos[++i].x = mGPos[++i].x;
				}
				mGPos = tGPos;
			}
		} catch (NumberFormatException nfe) {
			mGPos = null;
		}

		return mGPos;
	}

	/**
	 * Works like checkNodePolyLine, but takes its coordinates from georss:polygon.
	 */
	private static SKGeoRssPolyGon chechNodeGPolyGon(NodeList nList) {
		SKGeoRssPolyGon mGeoRssGon = null;
		if (nList != null && nList.getLength() > 0) {
			String mPolyGonCaption = "";
			String mPolyGonDescription = "";
			SKGeoRssPos[] mGPos = null;
			int iCheck = 0;
			for (int i = 0; i < nList.getLength(); i++) {
				Node mRPolyGonNode = nList.item(i);
				Node mRPolyGonSNode = mRPolyGonNode.getFirstChild();
				if (mRPolyGonSNode == null) continue; // an empty element (e.g. <description/>) has no value
				String ItemNode = mRPolyGonNode.getNodeName();
				if (ItemNode.compareToIgnoreCase("title") == 0) {
					mPolyGonCaption = mRPolyGonSNode.getNodeValue();
				} else if (ItemNode.compareToIgnoreCase("description") == 0) {
					mPolyGonDescription = mRPolyGonSNode.getNodeValue();
				} else if (ItemNode.compareToIgnoreCase("georss:polygon") == 0) {
					String mPosValue = mRPolyGonSNode.getNodeValue();
					mGPos = checkNodePolyGonPosValue(mPosValue);
				}
				if (iCheck >= 3) {
					break;
				}
			}

			if (mGPos != null) {
				mGeoRssGon = new SKGeoRssPolyGon(mPolyGonCaption,
						mPolyGonDescription, mGPos);
			}
			return mGeoRssGon;
		}

		return mGeoRssGon;
	}

	/**
	 * Uses the same splitting and pairing as checkNodePolyLinePosValue. The exporter's
	 * space-separated polygon text is the form this accepts.
	 */
	private static SKGeoRssPos[] checkNodePolyGonPosValue(String mPosString) {
		String[] mRGPolyString = null;
		SKGeoRssPos[] mGPos = null;
		String mPosPolyString = mPosString.trim();
		int rIndex = 0;
		try {
			if (mPosPolyString.contains(",")) {
				mRGPolyString = mPosPolyString.split(",");
				mGPos = new SKGeoRssPos[mRGPolyString.length / 2];
				for (int k = 0; k + 1 < mRGPolyString.length; k++) {
					int j = k + 1;
					mGPos[rIndex] = new SKGeoRssPos();
					mGPos[rIndex].y = Double.parseDouble(mRGPolyString[k]);
					mGPos[rIndex].x = Double.parseDouble(mRGPolyString[j]);
					rIndex++;
					k++;
				}
			} else if (mPosPolyString.contains(" ")) {
				mRGPolyString = mPosPolyString.split(" ");
				mGPos = new SKGeoRssPos[mRGPolyString.length / 2];
				for (int k = 0; k + 1 < mRGPolyString.length; k++) {
					int j = k + 1;
					mGPos[rIndex] = new SKGeoRssPos();
					mGPos[rIndex].y = Double.parseDouble(mRGPolyString[k]);
					mGPos[rIndex].x = Double.parseDouble(mRGPolyString[j]);
					rIndex++;
					k++;
				}
			}

			if (mRGPolyString != null && rIndex != mRGPolyString.length / 2) {
				SKGeoRssPos[] tGPos = new SKGeoRssPos[rIndex];
				for (int i = 0; i < rIndex; i += 2) {
					tGPos[i].y = mGPos[i].y;
					tGPos[++i].x = mGPos[++i].x;
				}
			}
		} catch (NumberFormatException nfe) {
			mGPos = null;
		}
		return mGPos;
	}

	/**
	 * Unlike the line and polygon readers, this counts each title, description and georss:point
	 * element it reads and stops scanning after three. Each value read is also logged under the
	 * GEORSS tag.
	 */
	private static SKGeoRssPoint checkNodeGPoint(NodeList nList) {
		SKGeoRssPoint mGeoRssPoint = null;
		if (nList != null && nList.getLength() > 0) {
			String mGeoRssCaption = "";
			String mGeoRssDescription = "";
			SKGeoRssPos mGPos = null;
			int iCheck = 0;

			for (int i = 0; i < nList.getLength(); i++) {
				Node mPointNode = nList.item(i);
				Node mPointSNode = mPointNode.getFirstChild();
				if (mPointSNode == null) continue; // an empty element (e.g. <description/>) has no value
				String ItemNode = mPointNode.getNodeName();
				if (ItemNode.compareToIgnoreCase("title") == 0) {
					mGeoRssCaption = mPointSNode.getNodeValue();
					Log.i("GEORSS","GEORSS"+mGeoRssCaption);
					iCheck++;
				} else if (ItemNode.compareToIgnoreCase("description") == 0) {
					mGeoRssDescription = mPointSNode.getNodeValue();
					Log.i("GEORSS","GEORSS"+mGeoRssDescription);

					iCheck++;
				} else if (ItemNode.compareToIgnoreCase("georss:point") == 0) {
					String mPosValue = mPointSNode.getNodeValue();

					mGPos = checkNodePointPosValue(mPosValue);
					if (mGPos != null)
						Log.i("GEORSS","GEORSS"+" mGPos.x = " + mGPos.x + " mGPos.y = " +mGPos.y);
					iCheck++;
				}
				if (iCheck >= 3) {
					break;
				}
			}

			if (mGPos != null) {
				mGeoRssPoint = new SKGeoRssPoint(mGeoRssCaption,
						mGeoRssDescription, mGPos);
			}
			return mGeoRssPoint;
		}

		return mGeoRssPoint;
	}

	/**
	 * Reads only the first two tokens, as y then x, so "37.5,127.0" and "37.5 127.0" both give y
	 * 37.5, x 127.0. A comma is preferred over a space, and text with neither returns null.
	 */
	private static SKGeoRssPos checkNodePointPosValue(String mPosString) {
		SKGeoRssPos mGPos = null;
		String[] mRGPosString = null;
		String mGPosString = mPosString.trim();

		try {
			if (mGPosString.contains(",")) {
				mRGPosString = mGPosString.split(",");
				mGPos = new SKGeoRssPos();
				mGPos.y = Double.parseDouble(mRGPosString[0].trim()); // wgs84 Lat
				mGPos.x = Double.parseDouble(mRGPosString[1].trim()); // wgs84 Lon
			} else if (mGPosString.contains(" ")) {
				mRGPosString = mGPosString.split(" ");
				mGPos = new SKGeoRssPos();
				mGPos.y = Double.parseDouble(mRGPosString[0].trim()); // wgs84 Lat
				mGPos.x = Double.parseDouble(mRGPosString[1].trim()); // wgs84 Lon
			}
		} catch (NumberFormatException nfe) {
			mGPos = null;
		}

		return mGPos;
	}

	/**
	 * Never returns null. A ParserConfigurationException, SAXException or IOException is
	 * swallowed, and because checkNodeParent runs only after a successful parse, such a failure
	 * leaves the list empty.
	 */
	public static ArrayList<SKGeoRssBaseObject> LoadGeoRSSDataInXML(String Path) {

		FileInputStream fis = null;
		ArrayList<SKGeoRssBaseObject> mGeoRSSData = new ArrayList<SKGeoRssBaseObject>();

		// 設 Get the document building factory
		// 設 DocumentBuilderFactory 클래스가 XML을 읽어들이고,
		// 設 이를 Document 객체로 생성해주는 팩토리(Factory) 클래스이다.
		try {
			fis = new FileInputStream(Path);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not expand entity references from the input document
			dbf.setExpandEntityReferences(false);
	        // Use the factory to get an instance of document builder
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        // parse a XML specified in the given input stream into a document and return the new Document object.
	        Document doc = db.parse(fis);
	        // Merging adjacent text nodes lets the check methods read a value split across several
	        // text nodes through getFirstChild as one string.
	        doc.getDocumentElement().normalize();
			// checking Node parent
	        
			NodeList nList = doc.getElementsByTagName(Property.Item);
			checkNodeParent(mGeoRSSData, nList, 0);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		// The close sits outside the try so that a stream opened before a parse failure is still
		// released, and a failed close is ignored.
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e1) {
			}
		}
		return mGeoRSSData;
	}
}
