package com.ct108.sdk.common;

import java.util.HashMap;

/**
 * Remembers the recommender id given for each game id during this run.
 */
public class TcyRecommenderIDWrapper {
	/** Returned for a game with no recommender id; PackageUtils then falls back to the package's own. */
	public static final String Default_RecommenderID = "0";

	private static TcyRecommenderIDWrapper instance;
	/**
	 * Held in memory only, so every game id reads as the default after a restart.
	 */
	private final HashMap<Integer, String> recommenderIDs = new HashMap<Integer, String>();

	public static synchronized TcyRecommenderIDWrapper getInstance() {
		if (instance == null) {
			instance = new TcyRecommenderIDWrapper();
		}
		return instance;
	}

	public synchronized void putRecommenderID(int gameid, String recommenderID) {
		// null removes the entry, so that game reads as Default_RecommenderID again.
		if (recommenderID == null) {
			recommenderIDs.remove(gameid);
		} else {
			recommenderIDs.put(gameid, recommenderID);
		}
	}

	public synchronized String getRecommenderIDByGameid(int gameid) {
		String id = recommenderIDs.get(gameid);
		return id == null ? Default_RecommenderID : id;
	}
}
