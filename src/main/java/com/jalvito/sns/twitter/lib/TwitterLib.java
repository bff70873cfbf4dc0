/*
 * Posts status updates to Twitter through twitter4j using OAuth, keeping the access token and
 * secret in a private SharedPreferences file. authTwitter starts the flow and returns the
 * authorization URL. The app must then pass the callback Uri to saveTwitterToken on the same
 * instance, because that step reuses the twitter and requestToken fields that authTwitter set.
 * writeTweets later builds a fresh client from the stored token, and isSessionValid reports
 * whether a non-blank token and secret are stored.
 */
package com.jalvito.sns.twitter.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;
import twitter4j.http.RequestToken;

public class TwitterLib {

	public final String SUCESS_TWITTER = "0";
	public final String OVER_LENGTH = "1";
	public final String TWITTER_ERR = "2";
	/**
	 * The browser is sent back to this address after the user grants access; saveTwitterToken
	 * reads oauth_verifier from the Uri it arrives with.
	 */
	public final Uri CALLBACK_URL = Uri.parse("smartdial://twitter");
	
	private static final String KEY = "twitter-session" ;
	private static final String TOKEN = "twitter_token" ;
	private static final String SECRET = "twitter_secret" ;
	
	private final String consumerKey = "YOUR_CONSUMER_KEY";
	private final String consumerSecret = "YOUR_CONSUMER_SECRET";
	private final int maxTweetsLen = 140;
	
	private Status status = null;
	private Twitter twitter = null ;
	private AccessToken accessToken = null ;
	private RequestToken requestToken = null ;
	private Context context = null ;
	
	public TwitterLib(Context context) {
		this.context = context ;
	}

	public String authTwitter() {
		String url = null ;
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		
		try {
			// If this call fails, the error is only printed and the method returns null.
			requestToken = twitter.getOAuthRequestToken(CALLBACK_URL.toString());
			url = requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	public void saveTwitterToken(Uri uri) {
		AccessToken accessToken = null;
		try {
			String oauthVerifier = uri.getQueryParameter("oauth_verifier") ;
			// Needs authTwitter to have run on this instance first, since it uses the client and
			// request token that call stored.
			accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
			
			SharedPreferences.Editor edit = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit() ;
			edit.putString(TOKEN, accessToken.getToken()) ;
			edit.putString(SECRET, accessToken.getTokenSecret()) ;
			edit.commit() ;
		} catch (TwitterException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns SUCESS_TWITTER, OVER_LENGTH or TWITTER_ERR, and catches only TwitterException.
	 */
	public String writeTweets(String msg) {
		String result = SUCESS_TWITTER;
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		
		try {
			SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE ) ;
			accessToken = new AccessToken(pref.getString(TOKEN, null), pref.getString(SECRET, null));
			twitter.setOAuthAccessToken(accessToken); 
			
			String temp = "";
			// Adding a space and then trimming leaves msg with its outer whitespace removed; a
			// null msg becomes the text "null".
			String tweets = temp + " ";
			
			tweets += msg;
			tweets = tweets.trim();
			
			// The length is counted in bytes of the default charset (UTF-8 on Android), not in
			// characters. For example, 50 characters of 3 bytes each make 150 bytes and give
			// OVER_LENGTH.
			byte[] byt = tweets.getBytes();
			
			// Exactly 140 bytes is still posted.
			if(!(byt.length > maxTweetsLen)) status = twitter.updateStatus(tweets);
			else result = OVER_LENGTH ;
			
		} catch (TwitterException e) {
			result = TWITTER_ERR;
		}
		
		return result;
	}
	
	public boolean isSessionValid() {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE ) ;
		String access_token = pref.getString(TOKEN, null) ;
		String access_secret = pref.getString(SECRET, null) ;
		
		return access_token != null && access_token.trim().length() > 0 && access_secret != null && access_secret.trim().length() > 0;
	}
}
