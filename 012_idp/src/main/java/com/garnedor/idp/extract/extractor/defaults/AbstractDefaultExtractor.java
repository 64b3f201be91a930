/*
 * Base for default extractors: each one describes its output as a data-model category, either
 * built by reflection over outputClass or as a single text attribute. The category is stored on
 * Spring Boot startup if its id is not yet present. Both the key and the category id come from
 * extractorEnum. categoryDto(Class) builds one attribute per declared field, with for_ picking
 * each attribute's grouping and type, and run decides whether to store the result.
 */
package com.garnedor.idp.extract.extractor.defaults;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.extract.chain.context.SimpleExtraceContext;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.po.Attribute;
import com.garnedor.idp.model.base.po.CategoryGroup;
import com.garnedor.idp.model.enums.CategoryGroupEnum;
import com.garnedor.idp.model.enums.CategoryTypeEnum;
import com.garnedor.idp.model.service.ICategoryGroupService;
import com.garnedor.idp.model.service.ICategoryService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;

/**
 * 默认提取器基类
 *
 */
public abstract class AbstractDefaultExtractor<I, O, C extends DefaultConfig> extends AbstractExtractor<I, O, C> implements IDefaultExtractor<I, O, C>, CommandLineRunner {

    /**
     * 默认数据模型服务
     */
    @Autowired
    private ICategoryService categoryService;

    /**
     * Logger
     */
    private static final Logger log = LoggerFactory.getLogger(AbstractDefaultExtractor.class);

    /**
     * 默认的分类组服务
     */
    @Autowired
    private ICategoryGroupService categoryGroupService;

    /**
     * 数据模型
     *
     *
     * @return 模型结果
     */
    protected CategoryDto categoryDto() {
        // Describes the class returned by outputClass; run uses this variant.
        return this.categoryDto(this.outputClass());
    }

    /**
     * String模型
     *
     *
     * @return 模型结果
     */
    protected CategoryDto stringCategoryDto() {
        // For string output, the category has exactly one attribute, grouped as OBJECT with type
        // TEXT and a fresh snowflake id. Its category id and group come from the enum and the
        // default group.
        CategoryGroup categoryGroup = categoryGroupService.defaultGroup();
        CategoryDto categoryDto = new CategoryDto(this.extractorEnum().getCategoryId(),
                SimpleExtraceContext.return_(""),
                categoryGroup.getId());
        categoryDto.setDescription(SimpleExtraceContext.return_(""));
        categoryDto.setName(SimpleExtraceContext.return_(""));
        categoryDto.setAttributeList(new ArrayList<>());
        categoryDto.getAttributeList().add(new Attribute(SnowFlakeUtil.getFlowIdInstance().nextId(),
                categoryDto.getId(), SimpleExtraceContext.return_(""),
                SimpleExtraceContext.return_(""),
                CategoryGroupEnum.OBJECT.getCode(), CategoryTypeEnum.TEXT.getCode()));
        return categoryDto;
    }

    /**
     * 数据模型
     *
     *
     * @return 模型结果
     */
    protected CategoryDto categoryDto(Class<?> clazz) {
        // The category id is fixed by extractorEnum, while every attribute id is a new snowflake
        // value on each call.
        CategoryGroup categoryGroup = categoryGroupService.defaultGroup();
        CategoryDto categoryDto = new CategoryDto(this.extractorEnum().getCategoryId(),
                SimpleExtraceContext.return_(""),
                categoryGroup.getId());
        Class<CategoryAnnotation> categoryAnnotation = CategoryAnnotation.class;
        categoryDto.setDescription(SimpleExtraceContext.return_(""));
        CategoryAnnotation declaredAnnotation = clazz.getDeclaredAnnotation(categoryAnnotation);
        // If the class has no CategoryAnnotation, its simple name is used as the category name.
        categoryDto.setName(declaredAnnotation == null ? clazz.getSimpleName() : declaredAnnotation.name());
        List<Attribute> attributes = new ArrayList<>();
        categoryDto.setAttributeList(attributes);
        // getDeclaredFields covers only fields declared on clazz itself, including private and
        // static ones but no inherited ones, and the JVM gives no fixed order.
        for (Field field : clazz.getDeclaredFields()) {
            Attribute attribute = new Attribute();
            Class<AttributeAnnotation> attributeAnnotation = AttributeAnnotation.class;
            attribute.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
            AttributeAnnotation annotation = field.getAnnotation(attributeAnnotation);
            // The attribute name falls back to the field name, while the code is always the field
            // name.
            attribute.setName(annotation == null ? field.getName() : annotation.name());
            attribute.setCode(field.getName());
            attribute.setCategoryId(categoryDto.getId());
            for_(field, attribute);
            attributes.add(attribute);
        }
        return categoryDto;
    }

    /**
     * 获取输出类型
     *
     *
     * @return 实体类型
     */
    protected abstract Class<?> outputClass();

    /**
     * 输出结果
     *
     * @param result 解析结果
     * @return 运载结果
     */
    protected ExtractorCarrier<O> carrier(List<O> result, List<Location> locations) {
        // Unlike the inherited three-argument version, this one always takes the category id from
        // extractorEnum.
        return new ExtractorCarrier<>(this.extractorEnum().getCategoryId(), result, locations);
    }

    /**
     * 创建默认的模型
     */
    @Override
    public void run(String... args) {
        // Spring Boot calls run on CommandLineRunner beans once the application has started. The
        // existence check uses only the category id, so a category already stored under that id is
        // left as it is.
        CategoryDto categoryDto = categoryDto();
        // 默认模型只创建一次：程序再次启动时已存在
        if (categoryDto != null && categoryService.getById(categoryDto.getId()) == null) {
            categoryService.add(categoryDto);
        }
    }

    /**
     * 根据类型定属性
     *
     *
     * @param field 字段
     * @param attribute 属性信息
     * @return List 字段返回 null，否则返回该字段类型
     */
    private Class<?> for_(Field field, Attribute attribute) {
        Class<?> clazz = null;
        // Only a field declared exactly as java.util.List counts as a list, so an ArrayList field
        // is grouped as OBJECT.
        if (java.util.List.class.equals(field.getType())) {
            attribute.setGrouping(CategoryGroupEnum.LIST.getCode());
        } else {
            clazz = field.getType();
            attribute.setGrouping(CategoryGroupEnum.OBJECT.getCode());
        }
        // For a List field clazz stays null, which matches none of the checks below, so the type
        // is MODEL. An Integer field gets OBJECT and NUMBER. A primitive int is not one of the
        // wrapper classes listed, so it also gets MODEL.
        if (String.class.equals(clazz)) {
            attribute.setType(CategoryTypeEnum.TEXT.getCode());
        } else if (Short.class.equals(clazz)
                || Integer.class.equals(clazz)
                || Long.class.equals(clazz)
                || Double.class.equals(clazz)
                || Float.class.equals(clazz)) {
            attribute.setType(CategoryTypeEnum.NUMBER.getCode());
        } else {
            attribute.setType(CategoryTypeEnum.MODEL.getCode());
        }
        return clazz;
    }

    /**
     * key
     *
     * @return key
     */
    @Override
    public String key() {
        // The same code is the key under which the constructor registers this extractor and under
        // which ExtractorContainer looks up its ExtractorEnum entry.
        return this.extractorEnum().getCode();
    }
}
