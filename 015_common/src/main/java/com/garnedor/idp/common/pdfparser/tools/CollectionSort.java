/*
 * Sorts a List in place through get and set with a caller-supplied Comparator, by recursive
 * quicksort over an inclusive index range or by bubble sort over the whole list.
 */
package com.garnedor.idp.common.pdfparser.tools;

import java.util.Comparator;
import java.util.List;

public class CollectionSort {

    /**快速排序*/
    public static<T> void quickSort(List<T> list, int startIndex, int endIndex,Comparator<T> c) {
        // Both bounds are inclusive, so callers pass 0 and size()-1; the pivot's final slot is
        // excluded from both halves.
        if (startIndex < endIndex) {
            int pivotIndex = partition(list, startIndex, endIndex,c);
            quickSort(list, startIndex, pivotIndex - 1,c);
            quickSort(list, pivotIndex + 1, endIndex,c);
        }
    }

    private static<T> int  partition(List<T> list, int startIndex, int endIndex,Comparator<T> c) {
        T pivot = list.get(endIndex);
        int i = startIndex - 1;

        for (int j = startIndex; j < endIndex; j++) {
            // Elements greater than the pivot go left, giving descending order: [3,1,2] with pivot
            // 2 becomes [3,2,1], returning 1.
            if (c.compare(list.get(j),pivot)>0) {
                i++;
                swap(list, i, j);
            }
        }

        swap(list, i + 1, endIndex);
        return i + 1;
    }

    private static<T> void swap(List<T> list, int i, int j) {
        T t = list.get(i);
        list.set(i,list.get(j));
        list.set(j,t);
    }

    /**
     * 功能描述: 通过Comparator比较器对象比较返回的int进行排序，升序
     * @param c         Comparator比较器对象
     * @param list       传入需要比较对象的集合
     */
    public static <T>void sort(Comparator<T> c,List<T> list){
        int length = list.size();
        int flag;//是否需要下一次比较
        for(int i=0;i<length-1;i++){
            flag=0;
            for(int j=0;j<length-i-1;j++){
                if(c.compare(list.get(j),list.get(j+1))>0){//大于零则交换
                    T temp = list.get(j);
                    list.set(j,list.get(j+1));
                    list.set(j+1,temp);
                    flag=1;
                }
            }
            // A pass without swaps means every adjacent pair is already ascending, so sorting
            // stops early.
            if(flag==0)//发现在某次比较中没发生互换，表示已经排列完毕
                break;
        }
    }


}
