package com.rensavio.admin.domain.base;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class BaseFood implements Serializable {

	public static final String TABLENAME = "Food";
	/**
	 * Fixed at 1 rather than computed from the class shape, so adding a field keeps the same
	 * stream identifier for Java serialization.
	 */
	final static long serialVersionUID = 1L;
	
	@DBField(fieldName = "_id")
	private String	foodId;

	@DBField(fieldName = "seq")
	private int	seq;  

	@DBField(fieldName = "kitchen_id")
	private String	kitchenId;  
	
	@DBField(fieldName = "chef_id")
	private String	chefId;  
	
	@DBField(fieldName = "images")
	private String	images;
	
	/**
	 * A primitive boolean, so it defaults to false. Its accessor is named getStaple, which
	 * JavaBeans introspection still accepts for a boolean property.
	 */
	@DBField(fieldName = "staple")
	private boolean	staple;
	
	@DBField(fieldName = "name")
	private String	name;
	
	@DBField(fieldName = "price")
	private BigDecimal	price;
	
	/**
	 * seq and inventory are primitive ints with no range check: a new bean holds 0 for both, and
	 * negative values are accepted as given.
	 */
	@DBField(fieldName = "inventory")			
	private int	inventory;	
	
	@DBField(fieldName = "decription")			
	private String	decription;	
	
	@DBField(fieldName = "special")			
	private String	special;	
	
	@DBField(fieldName = "taste")			
	private String	taste;	
	
	/**
	 * A long, so the count defaults to 0 and can go beyond the int range.
	 */
	@DBField(fieldName = "sales_count")			
	private long	salesCount;	
	
	/**
	 * Stored and returned as the same mutable Date reference, with no copy made on either side.
	 */
	@DBField(fieldName = "create_date")			
	private Date	createDate;	
	
	
	/**
	 * Leaves each reference field null and each numeric or boolean field at 0 or false until a
	 * setter runs.
	 */
	public BaseFood() {}

	public String getFoodId() {
		return foodId;
	}

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getKitchenId() {
		return kitchenId;
	}

	public void setKitchenId(String kitchenId) {
		this.kitchenId = kitchenId;
	}

	public String getChefId() {
		return chefId;
	}

	public void setChefId(String chefId) {
		this.chefId = chefId;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public boolean getStaple() {
		return staple;
	}

	public void setStaple(boolean staple) {
		this.staple = staple;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public String getDecription() {
		return decription;
	}

	public void setDecription(String decription) {
		this.decription = decription;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public long getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(long salesCount) {
		this.salesCount = salesCount;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
}
