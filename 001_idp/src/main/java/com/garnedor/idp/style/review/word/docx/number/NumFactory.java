/*
 * Turns a paragraph's numbering properties into cached wrappers over the document's numbering
 * definitions. getNum returns null for numId 0, and it fills a missing level from the first
 * abstract level whose paragraph style matches the given style, writing that level back into
 * numPr. A wrapper is cached per numId, and through findAbstractNum per abstract id, so a repeated
 * numId reuses one wrapper. When the requested level is not defined, a Lvl is borrowed from the
 * definition reached through numStyleLink, or from a level tied to the style. The borrowed Lvl is
 * appended to the live docx4j AbstractNum, which changes the document's numbering model.
 */
package com.garnedor.idp.style.review.word.docx.number;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.docx4j.wml.Lvl;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.Style;

/**
 * 实现功能: 编号类工厂类
 */
public class NumFactory {

    /**
     * Taken from the configuration once, at construction; the level scan in getNum reads
     * configuration.numbering() directly instead.
     */
    private Numbering numbering;
    /**
     * Keyed by the abstractNumId value as a decimal string.
     */
    private final Map<String, AbstractNumWrapper> abstractNumCollection;
    /**
     * Keyed by the numId value as a decimal string, the same form NumWrapper.getId returns.
     */
    private final Map<String, NumWrapper> numCollection;
	private DocxConfiguration configuration;

    public NumFactory(DocxConfiguration configuration) {
    	this.configuration = configuration;
    	numbering = configuration.numbering();
        numCollection = new HashMap<String, NumWrapper>();
        abstractNumCollection = new HashMap<String, AbstractNumWrapper>();
    }

    /**
     * @param numPr 段落的编号属性
     * @param style 当前的样式。注意 有可能是子type类型的
     * @return 编号包装对象，numId 为 0 时返回 null
     */
	public NumWrapper getNum(PPrBase.NumPr numPr,Style style) {
		BigInteger numId = numPr.getNumId().getVal();
		// A numId of 0 means the paragraph has no numbering.
		if (numId.intValue() == 0)
            return null;
		BigInteger ilvl = null;
        if(numPr.getIlvl() != null)
            ilvl = numPr.getIlvl().getVal();
        //如果ilvl为空,则获取指定style的等级
        if(ilvl == null){
        	//找到第一个满足条件的
        	boolean flag=false;
            //判断此文档中是否存在使用当前样式作为标题样式的项
        	 if(style!=null){
                 // Scans definitions in document order, and the first level whose pStyle equals
                 // the style id wins. The labeled break leaves the level loop and flag leaves the
                 // outer loop. For example, a Lvl with ilvl 1 and pStyle equal to the style's id
                 // sets ilvl to 1.
                 List<Numbering.AbstractNum> listAbstractNum = configuration.numbering().getAbstractNum();
                 for (Numbering.AbstractNum abstractNum : listAbstractNum) {
                     deepCircle:
                     for (Lvl lvl : abstractNum.getLvl()) {
                         if(lvl.getPStyle() != null){
                             if(lvl.getPStyle().getVal().equals(style.getStyleId())){
                                 flag = true;
                                 ilvl = lvl.getIlvl();
                                 break deepCircle;
                             }
                         }
                     }
                     if(flag){
                         break;
                     }
                 }
             }
           //编号 和等级  写入
     		if(ilvl != null){
     		    // Writes into the caller's numPr, so later readers of the paragraph see the
     		    // resolved level.
     		    PPrBase.NumPr.Ilvl newIlvl = new PPrBase.NumPr.Ilvl();
     		   newIlvl.setVal(ilvl);
     		   numPr.setIlvl(newIlvl);
     		}
        }
        // On a cache hit, the level check below runs on every call, so a later style can still add
        // levels to a wrapper that is already cached.
        NumWrapper xwpfNum = numCollection.get(numId.toString());
        if(xwpfNum != null) {
        	//判断这里是有没有等级
        	if(style!=null){
        		List<Numbering.AbstractNum> listAbstractNum= numbering.getAbstractNum();
        		AbstractNumWrapper abstractNum=xwpfNum.getAbstractNum();
        		if(abstractNum!=null 
        				&&abstractNum.getAbstractNum() !=null
        				&&abstractNum.getAbstractNum().getLvl() !=null){
        			Numbering.AbstractNum abstractNum2=abstractNum.getAbstractNum();
        			boolean hasLevel=false;
        			// If ilvl is still null here, no level equals it and hasLevel stays false.
        			for (Lvl lvl:abstractNum2.getLvl()) {
						if(lvl.getIlvl().equals(ilvl)){
							hasLevel=true;
							break;
						}
					}
            		if(!hasLevel){
            			
            			boolean hasAddOther=false;
            			
            			//判读是否继续使用其他样式设置 主要是内部级联，和样式配置中的内部级联 建立连接
            			if(abstractNum2.getNumStyleLink()!=null 
            					&&StringUtils.isNotEmpty(abstractNum2.getNumStyleLink().getVal())){
            				// Follows the link chain: linked style, then its numId, then the
            				// matching Num, then that Num's AbstractNum, and copies the Lvl with
            				// the same ilvl.
            				Style style2=configuration.getStyle(abstractNum2.getNumStyleLink().getVal());
            				if(style2!=null
            						&& style2.getPPr()!=null
	            				&& style2.getPPr().getNumPr()!=null){
            					List<Numbering.Num> num= numbering.getNum();
            					Numbering.Num num3=null;
            					for (Numbering.Num num2:num) {
            						if(num2.getNumId().equals(style2.getPPr().getNumPr().getNumId().getVal())){
            							num3=num2;
            							break;
            						}
            					}
            					if(num3!=null){
            						for (Numbering.AbstractNum abstractNum3:listAbstractNum) {
                            			if(abstractNum3.getAbstractNumId().equals(num3.getAbstractNumId().getVal()) ){
                            				if(abstractNum2!=null && abstractNum2.getLvl()!=null&&abstractNum2.getLvl().size()>0){
                            					for (Lvl lvl2:abstractNum3.getLvl()) {
                            						if(lvl2.getIlvl().equals(ilvl)){
                            							// The list belongs to the docx4j AbstractNum held by
                            							// the wrapper, so the added level becomes part of
                            							// the document's numbering model.
                            							abstractNum.getAbstractNum().getLvl().add(lvl2);
                            							hasAddOther=true;
                            							break;
                            						}
                            					}
                            				
                            				}
                            				if(hasAddOther){
                            					break;
                            				}
                            			}
                            		}
            					}
            				}
            			}
            			//每个级联遍历 伪装成别的组件的等级
            			if(!hasAddOther){
            				// Fallback: appends the first level anywhere whose pStyle matches this
            				// style, then returns at once.
            				for (Numbering.AbstractNum abstractNum3:listAbstractNum) {
        						for (Lvl lvl:abstractNum3.getLvl()) {
        							if(lvl.getPStyle() != null){
        								if(lvl.getPStyle().getVal().equals(style.getStyleId())){
        									abstractNum.getAbstractNum().getLvl().add(lvl);
        									return xwpfNum;
        								}
        							}
            						
            					}
        					}
            			}
            		}
        			
        		}
        			
        	}
        	return xwpfNum;
        }else{
        	//找到一个num的时候，找到style映射的第一个 级联数据
        	NumWrapper num=createNum(numId,ilvl,style);
        	numCollection.put(numId.toString(), num);
            return num;
        }
    }
	
	/**
	 * Resolves, and caches under the Num's abstractNumId, the abstract definition, possibly
	 * extended with a borrowed level. Only the style and ilvl of the first call for an abstract id
	 * shape its entry, because later calls return the cached wrapper unchanged.
	 */
	private AbstractNumWrapper findAbstractNum(Numbering.Num xwpfNum,Style style,BigInteger ilvl) {
		Numbering.Num.AbstractNumId abstractNumId = xwpfNum.getAbstractNumId();
		AbstractNumWrapper xwpfAbstractNum = abstractNumCollection.get(abstractNumId.getVal().toString());
        if(xwpfAbstractNum != null)
            return xwpfAbstractNum;
        //当前使用的级联样式的id
        Numbering.AbstractNum ctAbstractNum = null;

        List<Numbering.AbstractNum> listAbstractNum= numbering.getAbstractNum();
        for(Numbering.AbstractNum ck: listAbstractNum){
            if(ck.getAbstractNumId().equals(abstractNumId.getVal())){
            	ctAbstractNum = ck;
                break;
            }
        }
        //在当前的级联等级中，确定等级
        boolean flag=false;
        if(ctAbstractNum != null &&ctAbstractNum.getLvl()!=null && ctAbstractNum.getLvl().size()>0){
        	for (Lvl lvl:ctAbstractNum.getLvl()) {
        		if(lvl.getIlvl().equals(ilvl)){
        			flag=true;
        			break;
        		}
        	}
        }
        // Borrowing is tried when the definition has no levels, or when none of its levels matches
        // ilvl.
        if((ctAbstractNum != null && ctAbstractNum.getLvl()!=null && ctAbstractNum.getLvl().size()==0)
        			||(!flag)){
        	//判读是否继续使用其他样式设置
        	if(ctAbstractNum.getNumStyleLink()!=null 
        			&&StringUtils.isNotEmpty(ctAbstractNum.getNumStyleLink().getVal())){
        		Style style2=configuration.getStyle(ctAbstractNum.getNumStyleLink().getVal());
        		if(style2!=null
        				&& style2.getPPr()!=null
            				&& style2.getPPr().getNumPr()!=null){
        			List<Numbering.Num> num= numbering.getNum();
        			Numbering.Num num3=null;
        			for (Numbering.Num num2:num) {
        				if(num2.getNumId().equals(style2.getPPr().getNumPr().getNumId().getVal())){
        					num3=num2;
        					break;
        				}
        			}
        			if(num3!=null){
        				for (Numbering.AbstractNum abstractNum3:listAbstractNum) {
                			if(abstractNum3.getAbstractNumId().equals(num3.getAbstractNumId().getVal()) ){
                				// If the definition already has levels, only the matching level is
                				// appended. Otherwise the linked definition replaces it outright,
                				// and that linked definition is then cached under the original
                				// abstract id.
                				if(ctAbstractNum!=null 
                						&& ctAbstractNum.getLvl()!=null
                						&&ctAbstractNum.getLvl().size()>0){
                					deepCircle:
                					for (Lvl lvl2:abstractNum3.getLvl()) {
                						if(lvl2.getIlvl().equals(ilvl)){
                							ctAbstractNum.getLvl().add(lvl2);
                							break deepCircle;
                						}
                					}
                				}else{
                					ctAbstractNum=abstractNum3;
                				}
                				break;
                			}
                		}
        			}
        		}
        	}
        	
        }
        // If the definition is still empty, the first level anywhere whose pStyle matches the
        // style is added.
        if(ctAbstractNum != null&&ctAbstractNum.getLvl()!=null && ctAbstractNum.getLvl().size()==0 &&style!=null){
        	//每个级联遍历 伪装成别的组件的等级
        	deepCircle:
        	for (Numbering.AbstractNum abstractNum3:listAbstractNum) {
				for (Lvl lvl:abstractNum3.getLvl()) {
					if(lvl.getPStyle() != null){
						if(lvl.getPStyle().getVal().equals(style.getStyleId())){
							ctAbstractNum.getLvl().add(lvl);
							break deepCircle;
						}
					}
						
				}
			}
        }
		// Cached under the original abstract id even when ctAbstractNum was replaced by a linked
		// definition.
		xwpfAbstractNum = new AbstractNumWrapper(ctAbstractNum,configuration);
		abstractNumCollection.put(abstractNumId.getVal().toString(), xwpfAbstractNum);
		return xwpfAbstractNum;
	}

	/**
	 * @param numId 编号id
	 * @param ilvl  等级
	 * @param style 当前样式，用于按样式匹配等级
	 * @return 编号包装对象
	 */
	private NumWrapper createNum(BigInteger numId,BigInteger ilvl,Style style) {
        // Linear search over the document's Num entries for the requested numId.
        Numbering.Num ctNum = null;
        List<Numbering.Num> listNum= numbering.getNum();
        for(Numbering.Num num: listNum){
            if(num.getNumId().equals(numId)){
                ctNum = num;
                break;
            }
        }
        // A numId with no matching Num entry stops resolution with an exception instead of
        // returning a wrapper.
        if(ctNum == null)
            throw new NullPointerException(DocSetting.while_(""));
        AbstractNumWrapper xwpfAbstractNum = findAbstractNum(ctNum,style,ilvl);
        NumWrapper xwpfNum = new NumWrapper(ctNum,xwpfAbstractNum);
        return xwpfNum;
    }
	
}
