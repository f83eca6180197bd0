/*
 * Appends a query-string suffix to URLs embedded in text, finding each URL at any occurrence of a
 * whitelisted marker string. wrapperUrl walks each marker's occurrences backwards from the end of
 * the text and passes each tail to getPath, which rewrites only the leading run of URL characters.
 */
package com.syrizo.skynet.manager.common.utils;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public final class UrlConvertUtil {

	private static final Logger log = LoggerFactory.getLogger(UrlConvertUtil.class);

	/**
	 * 是否需要进行url包装suffix
	 * @param whiltes
	 * @param content
	 * @return
	 */
	public static boolean needToWrapperUrl(Set<String> whiltes, String content) {
		// Returns true as soon as any marker occurs in content; an empty set returns false.
		for (String whilte : whiltes) {
            boolean contains = content.contains(whilte);
            if (contains == true) {
				return true;
            }
		}
		return false;
	}

	/**
	 * 对url包装suffix
	 * @param whiltes
	 * @param content
	 * @param suffix
	 * @return
	 */
	public static String wrapperUrl(Set<String> whiltes, String content, String suffix) {
		for (String whilte : whiltes) {
            boolean contains = content.contains(whilte);
            if (contains == false) {
                continue;
            }
			int i = content.length();
			int length = content.length();
			while(i>0){
				// The search runs backwards and then steps one position before the match, so each
				// rewrite only changes text after the part still to be searched, and earlier
				// occurrences keep their indexes.
				i = StringUtils.lastIndexOf(content, whilte, i);

				if(i==-1) {
                    break;
                }
				String tempUrl = content.substring(i, length);
				String wrapperUrl = getPath(tempUrl,suffix);
				content = content.substring(0, i) + wrapperUrl;
				length = content.length();
				if(i!=-1){
					i = i - 1;
                }
			}
		}
		log.info("wrapperUrl success suffix:{},content={}",suffix,content);
		return content;
	}

	static Pattern urlPattern = Pattern.compile("[a-zA-Z0-9\\.?=_&\\/%\\*#+]{1,8400}");


	/**
	 * With suffix "s=1", "a.com/p?x=1 text" becomes "a.com/p?s=1&x=1 text", and "a.com/p/ text"
	 * loses its trailing slash and becomes "a.com/p?s=1 text". Text that does not begin with a URL
	 * run is returned unchanged.
	 */
	public static String getPath(String urlStr, String suffix) {
		if(StringUtils.isBlank(urlStr)) {
            return urlStr;
        }
		Matcher matcher = urlPattern.matcher(urlStr);
		if(!matcher.find()) {
            return urlStr;
        }
		int start = matcher.start();
		if(start != 0) {
            return urlStr;
        }
		int end = matcher.end();
		String url = urlStr.substring(start, end);
		/** 读取出url 并且截去slash结尾*/
		while(url.endsWith("/")){
			url = url.substring(0,url.length()-1);
		}

		int index = url.indexOf('?');
		// A '?' at position 0 is not treated as a parameter separator, so that case takes the else
		// branch.
		if(index > 0){
			/** 处理参数*/
			String temStr=null;
			if(StringUtils.isNotBlank(url.substring(index+1))){
				if(!url.substring(index+1).startsWith("&"))
                {
                    temStr = "&"+url.substring(index+1);
                }
				else {
                    temStr = url.substring(index+1);
                }
			}else
            {
                temStr = "";
            }

			url = url.substring(0,index+1)+suffix+temStr;
			return StringUtils.join(new String[] {url, urlStr.substring(end)});
		}
		else {
			url=url+"?"+suffix;
			return StringUtils.join(new String[] {url, urlStr.substring(end)});
		}
	}
}
