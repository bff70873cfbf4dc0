/*
 * Narrows a list of ChoSungSearchData items as a search string is typed, treating each character
 * either as an entry of Constants.FIRST_CHAR, matched against a character range, or as literal
 * text. The first character is searched anywhere in each item's word through makeSearchList and
 * allListSearch. Each later character goes to addList, which keeps only the items whose character
 * at the stored search position also matches. Progress is kept by calling setSearchPos on the
 * items themselves, and the result lives in the shared searchList field.
 */
package com.fenvario.SmartDial.search;

import com.fenvario.SmartDial.util.Constants;

import java.util.ArrayList;

//초성검색 클래스
public class ChoSungSearch {
   
   /**
    * getSearchList returns this list itself and the next call clears it, so a caller that keeps a
    * result across calls must copy it first.
    */
   private ArrayList<ChoSungSearchData> searchList = new ArrayList<ChoSungSearchData>();
   
   //  초성검색 내부처리용 시작위치값
   private int personStartIndex = 0;
   
   /**
    * The private constructor makes this the only instance, so every caller shares searchList and
    * personStartIndex.
    */
   private static ChoSungSearch instance = new ChoSungSearch();
   
   private ChoSungSearch(){}
   
   public static ChoSungSearch getInstance(){
      return instance;
   }

   //  초성 검색 기능 처리를 해주는 부분
   //  검색한 결과와 기존 리스트값을 추출하는 부분
   //  입력자 : 기존 리스트값, 사용자가 입력한 검색값, 검색타입구분
   //  반환성 : 검색 리스트
   public ArrayList<ChoSungSearchData> getSearchList(ArrayList<ChoSungSearchData> list, String searchWord_Str, boolean grouping){
      //  초성검색 리스트는 사용할때마다 리스트 값을 클렌징 해준다.
      searchList.clear();
      //  전달받은 검색값을 Char 문자열로 변경하여 처리한다.
      char searchWord[] = searchWord_Str.toCharArray();
      int searchWordStartIndex = 0;
      int searchWordSize = searchWord.length;
      
      //  검색 값이 있을 경우에만 검색을 처리한다.
      //  찾을 단어가 없으면 무시한다.
      for(int i = searchWordStartIndex; i < searchWordSize; i++){
         // isChoSung returns an index from 0 to 18 for a FIRST_CHAR entry and 100 otherwise, and
         // that choice selects the range match or the literal one-letter match.
         int choSung = isChoSung(searchWord[i]);         
         // Only the first character searches the whole input list, and each later one narrows the
         // previous result. An empty string skips the loop and returns an empty list.
         if (i == searchWordStartIndex){
            if(choSung < 100){
               makeSearchList(list, choSung, grouping);
            }
            else{
               makeSearchList(list, searchWord[i]+"", grouping);
            }
         }
         else{
            if(choSung < 100){
               addList(choSung);
            }
            else{
               addList(searchWord[i]+"");
            }
         }
      }
      return searchList;
   }
   
   //  단어를 입력시 처리해주는 부분
   private void addList(int position){
      // Iterates a shallow clone so that this.searchList can be cleared and refilled with the
      // survivors; the items themselves are shared, not copied.
      ArrayList<ChoSungSearchData> searchList = new ArrayList<ChoSungSearchData>();
      searchList = (ArrayList<ChoSungSearchData>)this.searchList.clone();
      this.searchList.clear();
      
      // A character matches when it lies in the inclusive 588-character range from startPos to
      // startPos + 587 or equals choIdx. allListSearch(int) uses the same test.
      int startPos = Constants.FIRST_CHAR_START_POSITION[position];
      int endPos = startPos + 587;
      int size = searchList.size();
      int choIdx = Constants.FIRST_CHOSUNG_POSITION[position];
      for(int i = 0; i < size; i++){
         ChoSungSearchData data = searchList.get(i);
         char temp_name[] = data.getSearchWord().toCharArray();
         int person_size = temp_name.length;
         personStartIndex = data.getSearchPos();
         int start;
         // The j loop runs at most once. It tests only the character at the stored search
         // position, the one right after the previous match. When the word is not longer than that
         // position, start passes the loop bound and the item is dropped. Example: searchPos 1
         // tests index 1, and a hit sets searchPos to 2.
         if(person_size > personStartIndex){
            start = personStartIndex;   
         }
         else{
            start = personStartIndex + 1;
         }
         for(int j = start; j < personStartIndex+1; j++){
            if((temp_name[j] >= startPos && temp_name[j] <= endPos) || (temp_name[j] == choIdx)){
               data.setSearchPos(j+1);
               this.searchList.add(data);
               break;
            }
         }
      }
   }
   
   private void addList(String searchWord){
      ArrayList<ChoSungSearchData> searchList = new ArrayList<ChoSungSearchData>();
      searchList = (ArrayList<ChoSungSearchData>)this.searchList.clone();
      this.searchList.clear();
      int size = searchList.size();
      for(int i = 0; i < size; i++){
         ChoSungSearchData data = searchList.get(i);
         String temp_name = data.getSearchWord();
         // The item survives only when the next occurrence sits exactly at the search position, so
         // typed characters must be consecutive in the word. Example: in a three-letter word
         // matched at index 0, typing its second letter gives matchPos 1 and keeps the item, while
         // typing its third letter gives matchPos 2 and drops it.
         int matchPos = temp_name.indexOf(searchWord, data.getSearchPos());
         personStartIndex = data.getSearchPos();
         if(matchPos == personStartIndex){
            if (matchPos != -1) {
               data.setSearchPos(matchPos+1);
               this.searchList.add(data);
            }
         }
      }
   }
   
   
   private void makeSearchList(ArrayList<ChoSungSearchData> list, int position, boolean grouping){
      searchList.clear();
      allListSearch(list, position, grouping);
   }
   
   private void makeSearchList(ArrayList<ChoSungSearchData> list, String searchWord, boolean grouping){
      searchList.clear();
      allListSearch(list, searchWord, grouping);
   }
   
   
   //  문자열에 적용되는 전체리스트 조회
   private void allListSearch(ArrayList<ChoSungSearchData> listData, String searchWord, boolean grouping){
      if(searchWord == null)  return;
      int size = listData.size();
      
      // With grouping, matches go to a fresh list that is stripped of repeated ids and then
      // becomes the result. Without grouping, items with the same id can appear more than once.
      if (grouping){            
         ArrayList<ChoSungSearchData> temp = new ArrayList<ChoSungSearchData>();
         for(int i = 0; i < size; i++){            
            ChoSungSearchData data = listData.get(i);
            String name = data.getSearchWord();
            
            if (name != null) {
               int wordIndex = name.indexOf(searchWord);
               
               //  데이터가 발견이 되었으면 저장한다.
               if (wordIndex != -1) {
                  //  데이터 리스트에 지금 포지션을 이름에 클릭한 글자의 다음 값을 저장해준다.
                  data.setSearchPos(wordIndex+1);
                  temp.add(data);
               }
            }
         }
         
         //  같은 id의 중복 항목을 제거한다.
         for (int k = 0; k < temp.size(); k++) {
            // Keeps the first item of each id. h steps back after a removal because the next item
            // shifts into index h. Example: ids 5, 7, 5, 5 become 5, 7.
            long temp_data = temp.get(k).getId();
            for(int h = k+1; h < temp.size(); h++){
               if(temp.size()==0){
                  break;   
               }
               if(temp_data == temp.get(h).getId()){
                  temp.remove(h);
                  h = h - 1;
               }
            }
         }         
         searchList = temp;
      } else{ 
         for (int i = 0; i < size; i++) {
            ChoSungSearchData data = listData.get(i);
            String name = data.getSearchWord();
            
            if (name != null) {
               int wordIndex = name.indexOf(searchWord);
               
               //  데이터가 발견이 되었으면 저장한다.
               if (wordIndex != -1) {
                  //  데이터 리스트에 지금 포지션을 이름에 클릭한 글자의 다음 값을 저장해준다.
                  data.setSearchPos(wordIndex+1);
                  searchList.add(data);
               }
            }
         }
      }
   }
   
   private void allListSearch(ArrayList<ChoSungSearchData> targetList, int position, boolean grouping){
      int startPos = Constants.FIRST_CHAR_START_POSITION[position];
      int endPos = startPos + 587;
      int size = targetList.size();
      
      int choIdx = Constants.FIRST_CHOSUNG_POSITION[position];

      ArrayList<ChoSungSearchData> temp = new ArrayList<ChoSungSearchData>();
      if (grouping) {
         for(int i = 0; i < size; i++){
            ChoSungSearchData data = targetList.get(i);
            if(data.getSearchWord() != null){
               
               char name[] = data.getSearchWord().toCharArray();
               int person_size = name.length;
               // Stops at the first matching character, so a hit at index 2 sets searchPos to 3
               // and addList next tests index 3.
               for(int j = 0; j < person_size; j++){
                  if((name[j] >= startPos && name[j] <= endPos) || (name[j] == choIdx)){
                     data.setSearchPos(j+1);
                     temp.add(data);
                     break;
                  }
               }
            }         
         }
            
         //  같은 id의 중복 항목을 제거한다.
         for (int k = 0; k < temp.size(); k++) {
            long temp_data = temp.get(k).getId();
            for(int h = k+1; h < temp.size(); h++){
               if(temp.size()==0){
                  break;   
               }
               if(temp_data == temp.get(h).getId()){
                  temp.remove(h);
                  h = h - 1;
               }
            }
         }         
         searchList = temp;
      } else{      
         for(int i = 0; i < size; i++){
            ChoSungSearchData data = targetList.get(i);
            if(data.getSearchWord() != null){
               
               char name[] = data.getSearchWord().toCharArray();
               int person_size = name.length;
               for(int j = 0; j < person_size; j++){
                  if((name[j] >= startPos && name[j] <= endPos) || (name[j] == choIdx)){
                     data.setSearchPos(j+1);
                     searchList.add(data);
                     break;
                  }
               }
            }         
         }
      }         
   }
   
   //  초성이면 초성 인덱스를, 아니면 100을 반환한다.
   private int isChoSung(char charNum){
      int result = 100;
      // Scans all 19 entries without stopping, so the last matching index wins; 100 marks no
      // match.
      for(int i = 0; i < 19; i++){
         if(charNum == Constants.FIRST_CHAR[i]){
            result = i;
         }      
      }
      return result;   
   }
}
