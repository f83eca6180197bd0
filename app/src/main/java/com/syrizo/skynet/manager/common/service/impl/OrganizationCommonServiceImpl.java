/*
 * Validates and inserts organization nodes, and reads nodes for a business customer, either all of
 * them, one by id, or as a partial tree built from the full list. Reads and writes go straight to
 * OrganizationMapper, and the mapper is the only state the class holds. For the tree query, every
 * node of the customer is loaded, copied into OrgNode objects, and the tree is built by
 * OrgNode.buildPartOrgNodeTrees.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.syrizo.skynet.manager.common.dto.resp.OrgNode;
import com.syrizo.skynet.manager.common.service.OrganizationCommonService;
import com.syrizo.skynet.manager.dal.permission.entity.Organization;
import com.syrizo.skynet.manager.dal.permission.mapper.OrganizationMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 组织结构信息通用接口
 */
@Service
public class OrganizationCommonServiceImpl implements OrganizationCommonService {

    private static final Logger log = LoggerFactory.getLogger(OrganizationCommonServiceImpl.class);

    @Autowired
    private OrganizationMapper organizationMapper;

    /**
     * 商户添加子节点
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public int addNode(Organization organization) {
        // A null organization fails with a NullPointerException before any check, because getName
        // is called on it. A failed check throws IllegalArgumentException with the given message,
        // and nothing is inserted. The int returned is whatever insertSelective reports, and the
        // transaction rolls back on any exception.
        log.info("Add node with params={}", organization);
        Preconditions.checkArgument(StringUtils.isNotEmpty(organization.getName()), "商户名称为空");
        Preconditions.checkArgument(organization.getBusinessCustomerId() != null, "商户id为空");
        Preconditions.checkArgument(organization.getLevel() != null, "organization level is null");
        Preconditions.checkArgument(organization.getPid() != null, "organization pid is null");
        return organizationMapper.insertSelective(organization);
    }


    /**
     * 查询上溯的第一个节点 , 若 id为null 则返回 空
     */
    @Override
    public List<OrgNode> queryNearestOrgNodePath(Long businessCustomerId,Long nodeId) {

        // A null nodeId returns a new, empty, mutable list without touching the database.
        if(nodeId==null) {
            return new ArrayList<>();
        }
        List<OrgNode> nodeList = Lists.newArrayList();
        // The customer's whole organization list is loaded on every call, so the cost grows with
        // the size of the organization and not with the depth of the node.
        List<Organization> orgList = organizationMapper.findAll(businessCustomerId);
        for (Organization org : orgList) {
            nodeList.add(from(org));
        }

        return OrgNode.buildPartOrgNodeTrees(nodeList,nodeId);
    }

    /**
     * 查询所有的组织节点
     */
    @Override
    public List<Organization> queryAllNode(Long businessCustomerId) {

        return organizationMapper.findAll(businessCustomerId) ;


    }


    /**
     * 组装OrgNode
     */
    private OrgNode from(Organization org) {
        // Only id, name, pid and symbol are copied, so level and business customer id are not
        // present on the resulting OrgNode.
        OrgNode node = new OrgNode();
        node.setId(org.getId());
        node.setName(org.getName());
        node.setPid(org.getPid());
        node.setSymbol(org.getSymbol());
        return node;
    }


    /**
     * 按照 节点ID查询节点信息
     * @param businessCustomerId  商户id
     * @param nodeId  节点id
     */
    @Override
    public Organization queryOrgById(Long businessCustomerId, Long nodeId) {

        // The lookup is scoped by business customer as well as by id.
        Organization organization = organizationMapper.queryOrgById(businessCustomerId,nodeId);


        return organization;
    }

    @Override
    public Organization queryOrgById(Long nodeId) {
        // A null id returns null early rather than passing null on as a primary key.
        if(nodeId == null){
            return null;
        }
        return organizationMapper.selectByPrimaryKey(nodeId);
    }


    @Override
    public void updateRootNodeName(Long businessCustomerId, String newName) {
        // The customer's root node is picked by the mapper's update statement, not by this method.
        log.info("Update node with businessCustomerId={}, newName={}", businessCustomerId,newName);
        organizationMapper.updateRootNodeName(businessCustomerId,newName);
    }
}
